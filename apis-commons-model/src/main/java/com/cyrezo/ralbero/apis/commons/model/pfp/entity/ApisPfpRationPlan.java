/*
 * Maps one row that pairs a ration id, version and code with a payment type, a validity status, an
 * insured type, a pay count and a BigDecimal premium, with @TableField binding each field to its
 * column. Lombok generates getters, setters that return this for chaining, and equals/hashCode
 * that also cover the BaseEntity fields. The constants repeat the column names exactly as written.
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
 * 套餐项目_保险方案/权益包
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationPlan extends BaseEntity {

    /**
     * Java serialization checks this value against the one in the stream.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 套餐保险ID
     */
    @TableField("ration_id")
    private Long rationId;

    /**
     * 套餐项目版本
     */
    @TableField("ration_version")
    private Integer rationVersion;

    /**
     * 套餐项目代码
     */
    @TableField("ration_code")
    private String rationCode;

    /**
     * 付款类型
     */
    @TableField("paymeny_type")
    private String paymenyType;

    /**
     * 生效状态
     */
    @TableField("valid_status")
    private String validStatus;

    /**
     * 廣東被保人類型
     */
    @TableField("gd_insuredType")
    private String gdInsuredType;

    /**
     * 付款次数
     */
    @TableField("pay_no")
    private Integer payNo;

    /**
     * 保费
     */
    @TableField("premium")
    private BigDecimal premium;

    public static final String RATION_ID = "ration_id";

    public static final String RATION_VERSION = "ration_version";

    public static final String RATION_CODE = "ration_code";

    public static final String PAYMENY_TYPE = "paymeny_type";

    public static final String VALID_STATUS = "valid_status";

    /**
     * Keeps the mixed-case column name as declared on gdInsuredType.
     */
    public static final String GD_INSUREDTYPE = "gd_insuredType";

    public static final String PAY_NO = "pay_no";

    public static final String PREMIUM = "premium";

}
