package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BasicsPolicyDTO {

    /**
     基本保单保险公司
     basicsPolicyCompany
     */
    private String basicsPolicyCompany;

    /**
     基本保单号
     basicsPolicyNo
     */
    private String basicsPolicyNo;

    /**
     basicsPolicyStartDate
     基本保单起始日期
     */
    private Date basicsPolicyStartDate;
    /**
     basicsPolicyEndDate
     Date	基本保单结束日期
     */
    private Date basicsPolicyEndDate;
    /**
     insuredIdvChatNo
     String	被保险人（单证关联使用）
     */
    private String insuredIdvChatNo;
    /**
     insuredSchool
     String	学校
     */
    private String insuredSchool;
    /**
     graduateYear
     String	毕业年份
     */
    private String graduateYear;
    /**
     linkerRelation
     String	联系人与被保人的关系
     */
    private String linkerRelation;
    /**
     linkeridentifyNumber
     String	联系人证件号
     */
    @JSONField(name = "linkeridentifyNumber")
    private String linkerIdentifyNumber;

    /**
     联系人信息关联人身保单号
     linkerChatNo
     String	联系人信息关联人身保单号
     */
    private String linkerChatNo;
}
