/*
 * Holds one person's base policy record fetched before they take out insurance: identity and ID
 * document, the base policy's insurer, number and validity dates, school and graduation year,
 * guardian or contact details, a message signature and record timestamps. Lombok generates the
 * getters, setters, builder and both constructors. Fastjson reads and writes the guardian ID
 * number under the JSON key "linkeridentifyNumber" instead of the field name.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 在用户投保前，获取用户基础保单信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BasicsPolicyQueryDTO {

    /**
     * Boxed Integer, so it stays null whenever the builder or a setter never assigns it.
     */
    private Integer serialNo;

    /**
     * 姓名
     */
    private String insuredName;

    /**
     * 证件类型
     */
    private String identifyType;

    /**
     * 证件号码
     */
    private String identifyNumber;

    /**
     * 基础保单保险公司
     */
    private String basicsPolicyCompany;

    /**
     * 基础保单号
     */
    private String basicsPolicyNo;

    /**
     * 基础保单生效日期
     */
    private Date basicsPolicyStartDate;

    /**
     * 基础保单到期日期
     */
    private Date basicsPolicyEndDate;

    /**
     * 用户渠道
     */
    private String insuredIdvChatNo;

    /**
     * 学校
     */
    private String insuredSchool;

    /**
     * 毕业年份
     */
    private String graduateYear;

    /**
     * 监护人、联系人与投保人或被保人关系
     */
    private String linkerRelation;

    /**
     * 监护人、联系人证件号码
     */
    @JSONField(name = "linkeridentifyNumber")
    private String linkerIdentifyNumber;

    /**
     * 监护人、联系人编码
     */
    private String linkerChatNo;

    /**
     * 报文签名
     */
    private String sign;

    /**
     * 创建日期
     */
    private Date creatTime;

    /**
     * 更新日期
     */
    private Date updateTime;
}
