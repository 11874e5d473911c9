/*
 * Carries anti-money-laundering and counter-terrorist-financing details about an insured person,
 * such as identity, income, address, certificate and relationships, for a claim registration
 * payee. Lombok @Data generates the accessors, equals, hashCode and toString, so the class holds
 * no logic of its own.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 大数据反洗钱反恐怖融资信息
 *
 */
@Data
public class ThirdpClaimRegistPayeeAml {
    private String insuredName;
    private String insuredSex;
    private String employerName;
    private String annualIncomeCurrency;
    private BigDecimal annualIncomeAmount;
    private String insuredNationality;
    private String insuredOccupation;
    private String insuredAddressType;
    private String insuredAddress;
    private String insuredMobile;
    private String insuredCertifyType;
    private String insuredCertifyNo;
    /**
     * Jackson uses this pattern for JSON and Spring uses it for request parameter binding, so
     * values must include the time down to seconds.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date insuredCertifyValidDate;
    private String insuredRelationCode;
    private String insuredRelationName;
    private String insuredRelationDetail;
    private String payeeRelationCode;
    private String payeeRelationName;
    private String payeeRelationDetail;

}
