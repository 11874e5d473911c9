/*
 * Holds a company's details as plain strings: name, industry, registered capital as amount and
 * currency, address, business scope and its code, one identity document with type, holder name,
 * number and validity, and separate type fields for legal representative, principal and handling
 * agent.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.config;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString; the capital amount stays text, with
 * no numeric check here.
 */
@Data
public class ComFxqQyfrConfigJsonVo {
    /**
     * 公司名称
     */
    private String insureComName;
    /**
     * 公司所处行业
     */
    private String insureIndustry;
    /**
     * 公司注册资本金额
     */
    private String registCapitalAmount;
    /**
     * 公司注册资本币种
     */
    private String registCapitalCurrency;
    /**
     * 公司地址
     */
    private String insureComAddress;
    /**
     * 公司业务范围
     */
    private String insureComBussScope;
    /**
     * 公司业务范畴代码
     */
    private String insureComBusinessCode;
    /**
     * 证件或对象标志
     */
    private String certifyOrPersonFlag;
    /**
     * 证件或对象类型_法人
     */
    private String certifyOrPersonTypeLegal;
    /**
     * 证件或对象类型_负责人
     */
    private String certifyOrPersonTypePrincipal;
    /**
     * 证件或对象类型_经办人
     */
    private String certifyOrPersonTypeBusiness;
    /**
     * 证件有效期
     */
    private String validDate;
    /**
     * 证件类型
     */
    private String certifyType;
    /**
     * 证件姓名
     */
    private String certifName;
    /**
     * 证件号码
     */
    private String certifyNo;
}
