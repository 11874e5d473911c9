/*
 * Maps one row linking a ration, by id, code and version, to a payment method, a pay count and a
 * BigDecimal pay amount, with @TableField binding each field to its column. Lombok generates
 * getters, setters that return this so calls chain, and equals/hashCode that also compare the
 * BaseEntity fields. The string constants repeat the column names so conditions can name columns
 * without retyping them.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * <p>
 * 套餐项目_付款方案
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationPaymentPlan extends BaseEntity {

    /**
     * Java serialization compares this value when reading an instance back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 套餐项目ID
     */
    @TableField("ration_id")
    private Long rationId;

    /**
     * 套餐项目代码
     */
    @TableField("ration_code")
    private String rationCode;

    /**
     * 套餐项目版本
     */
    @TableField("ration_version")
    private Integer rationVersion;

    /**
     * 生效状态
     */
    @TableField("valid_status")
    private Integer validStatus;

    /**
     * 付款方式
     */
    @TableField("payment_method")
    private String paymentMethod;

    /**
     * 付款次数
     */
    @TableField("pay_no")
    private Integer payNo;

    /**
     * 付款额
     */
    @TableField("pay_value")
    private BigDecimal payValue;

    public static final String RATION_ID = "ration_id";

    public static final String RATION_CODE = "ration_code";

    public static final String RATION_VERSION = "ration_version";

    public static final String VALID_STATUS = "valid_status";

    public static final String PAYMENT_METHOD = "payment_method";

    public static final String PAY_NO = "pay_no";

    public static final String PAY_VALUE = "pay_value";

}
