/*
 * Policyholder data for an insurance request: identity, contact details and invoice preferences,
 * serialized by fastjson, where the JSONField names override the Java names in the JSON keys
 * (phIdType is written as "pHIdType"; policyHolderEname as "policyHolderEName").
 */
package com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

/**
 * Lombok supplies a builder and an all-args constructor whose parameters follow the declaration
 * order of all fifteen fields; no other constructor is declared. Generated equality compares every
 * field, and the invoice flags are plain Strings.
 */
@Builder
@ToString
@Getter
@Setter
@AllArgsConstructor
@EqualsAndHashCode
public class PolicyHolder {

    /**
     * 投保人类型
     */
    private String policyHolderType;

    /**
     * 投保人姓名
     */
    private String policyHolderName;

    /**
     * 投保人英文姓名
     */
    @JSONField(name = "policyHolderEName")
    private String policyHolderEname;

    /**
     * 投保人证件类型
     */
    @JSONField(name = "pHIdType")
    private String phIdType;

    /**
     * 投保人证件号码
     */
    @JSONField(name = "pHIdNumber")
    private String phIdNumber;

    /**
     * 投保人出生日期
     */
    @JSONField(name = "pHBirthDate")
    private Date phBirthDate;

    /**
     * 投保人联系（固定）电话
     */
    @JSONField(name = "pHTelephone")
    private String phTelephone;

    /**
     * 投保人联系地址
     */
    @JSONField(name = "pHAddress")
    private String phAddress;

    /**
     * 投保人邮编
     */
    @JSONField(name = "pHPostCode")
    private String phPostCode;

    /**
     * 投保人电子邮箱
     */
    @JSONField(name = "pHEmail")
    private String phEmail;

    /**
     * 是否要求纸质发票
     */
    private String reqFaPiao;

    /**
     * 是否要求邮寄发票
     */
    private String reqMail;

    /**
     * 发票邮寄方式
     */
    private String mailType;

    /**
     * 是否要求电子发票
     */
    private String reqElecFaPiao;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

}
