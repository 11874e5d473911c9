/*
 * Carries one insured person's electronic voucher record in an insurance API response: identity,
 * coverage dates, product, voucher number and status. It is a plain Lombok data holder, and only
 * insuredEname is renamed for JSON, to the key "insuredEName".
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * Lombok supplies accessors, equals/hashCode, toString, a builder and both constructors, so the
 * no-argument constructor plus setters let fastjson fill the object.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VoucherInformationDTO {

    /**
     * 被保险人姓名
     */
    private String insuredName;

    /**
     * 被保险人英文名
     */
    @JSONField(name = "insuredEName")
    private String insuredEname;

    /**
     * 证件类型
     */
    private String identifyType;

    /**
     * 证件号码
     */
    private String identifyNumber;

    /**
     * 生效时间
     */
    private Date startDate;

    /**
     * 结束时间
     */
    private Date endDate;

    /**
     * 电子凭证地址
     */
    private String address;

    /**
     * 投保人与被保人的关系
     */
    private String relation;

    /**
     * 备注
     */
    private String operation;

    /**
     * 电子保单号码
     */
    private String voucherNo;

    /**
     * 版本号
     */
    private String version;

    /**
     * 是否是高温高海拔地区, 0 - 不是、1 -是
     */
    private String isHardArea;

    /**
     * 产品编码
     */
    private String goodsCode;

    /**
     * 产品名称
     */
    private String goodsName;

    /**
     * 邮箱
     */
    private String email;

    /**
     * Has no JSONField annotation, so it binds to the JSON key "voucherUrl", separately from
     * address.
     */
    private String voucherUrl;

    //1是有效，2是退保
    private String validStatus;

    //创建时间
    private Date createTime;

}
