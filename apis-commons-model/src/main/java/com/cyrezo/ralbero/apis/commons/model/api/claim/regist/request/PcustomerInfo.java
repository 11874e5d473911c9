/*
 * Carries the insured person's and payee's details for a claim registration request as a plain
 * data holder. Lombok generates its accessors and constructors, and fastjson annotations set the
 * JSON key names for some fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok's builder relies on the all-arguments constructor, and the no-arguments constructor lets
 * fastjson create an empty instance before filling fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PcustomerInfo {
    /**
     * Fields without a JSONField annotation use fastjson's default camelCase property names, while
     * annotated fields use the capitalized keys given.
     */
    private String insuredName;
    private String insuredSex;

    //雇主名稱
    @JSONField(name = "EmployerName")
    private String employerName;
    //每年收入幣別
    @JSONField(name = "AnnualIncomeCurrency")
    private String annualIncomeCurrency;

    //每年收入金額
    @JSONField(name = "AnnualIncomeAmount")
    private java.math.BigDecimal annualIncomeAmount;

    private String insuredNationality;
    private String insuredOccupation;
    private String insuredAddressType;
    private String insuredAddress;
    private String insuredMobile;
    private String insuredCertifyType;
    private String insuredCertifyNo;
    private Date insuredCertifyValidDate;

    // 被保人與主被保人關係代码
    @JSONField(name = "InsuredRelationCode")
    private String insuredRelationCode;
    /**
     * Holds the name that accompanies the relation code above.
     */
    @JSONField(name = "InsuredRelationName")
    private String insuredRelationName;

    //被保人與主被保人關係詳情
    @JSONField(name = "InsuredRelationDetail")
    private String insuredRelationDetail;
    //受益人與被保人關係代码
    @JSONField(name = "PayeeRelationCode")
    private String payeeRelationCode;
    //受益人與被保人關係名稱
    @JSONField(name = "PayeeRelationName")
    private String payeeRelationName;
    //受益人與被保人關係詳情
    @JSONField(name = "PayeeRelationDetail")
    private String payeeRelationDetail;

}
