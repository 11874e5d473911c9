/*
 * Maps one payment-detail row to a MyBatis-Plus entity; the row carries a ration code and version,
 * clause, kind, payment code and payment detail code, plus Chinese and English names. Lombok
 * generates getters, chainable setters and equality that includes the BaseEntity fields. Unlike
 * the adminapp entities, which extend the BaseEntity of their own package, this class extends the
 * commons BaseEntity. Column names are repeated as public constants that must match the
 * @TableField values.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * @desc 给付详情
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationKindPaymentDetail extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableField("payment_id")
    private Long paymentId;

    @TableField("ration_code")
    private String rationCode;

    @TableField("ration_version")
    private Integer rationVersion;

    /**
     * Integer here, while ApisPfpRationLimit stores valid_status as a String; any code copying the
     * status between the two must convert it.
     */
    @TableField("valid_status")
    private Integer validStatus;

    @TableField("clause_code")
    private String clauseCode;

    @TableField("kind_code")
    private String kindCode;

    /**
     * These codes use the same column names as in ApisPfpRationLimit.
     */
    @TableField("payment_code")
    private String paymentCode;

    @TableField("payment_detail_code")
    private String paymentDetailCode;

    @TableField("payment_name")
    private String paymentName;

    @TableField("payment_ename")
    private String paymentEname;


    /**
     * 字段名常量——给付详情ID
     */
    public static final String PAYMENT_ID = "payment_id";
    /**
     * 字段名常量——核赔组合代码
     */
    public static final String RATION_CODE = "ration_code";
    /**
     * 字段名常量——核赔组合版本号
     */
    public static final String RATION_VERSION = "ration_version";
    /**
     * 字段名常量——核赔组合状态
     */
    public static final String VALID_STATUS = "valid_status";
    /**
     * 字段名常量——条款代码
     */
    public static final String CLAUSE_CODE = "clause_code";
    /**
     * 字段名常量——险种代码
     */
    public static final String KIND_CODE = "kind_code";
    /**
     * 字段名常量——给付项目代码
     */
    public static final String PAYMENT_CODE = "payment_code";
    /**
     * 字段名常量——给付详情代码
     */
    public static final String PAYMENT_DETAIL_CODE = "payment_detail_code";
    /**
     * 字段名常量——给付详情中文名称
     */
    public static final String PAYMENT_NAME = "payment_name";
    /**
     * 字段名常量——给付详情英文名称
     */
    public static final String PAYMENT_ENAME = "payment_ename";

}
