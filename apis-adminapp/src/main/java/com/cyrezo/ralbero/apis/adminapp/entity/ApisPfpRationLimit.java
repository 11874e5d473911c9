/*
 * Maps one row of the configured responsibility-limit table to a MyBatis-Plus entity, with each
 * field bound to its column by @TableField. Lombok generates getters, setters that return this so
 * they can be chained, and equals/hashCode that also compare the inherited BaseEntity fields. Each
 * column name appears twice, once in @TableField and once as a public constant, so renaming a
 * column means editing both.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * @desc 配置责任限额表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationLimit extends BaseEntity {
    /**
     * Fixed serial version, so adding or removing fields does not change the version Java would
     * otherwise compute from the class shape.
     */
    private static final long serialVersionUID = 1L;

    @TableField("ration_id")
    private Long rationId;

    @TableField("ration_code")
    private String rationCode;

    @TableField("ration_version")
    private Integer rationVersion;

    /**
     * Held as a String here, whereas ApisPfpRationKindPaymentDetail maps its valid_status column
     * to an Integer, so the values cannot be passed between the two without converting them.
     */
    @TableField("valid_status")
    private String validStatus;

    @TableField("limit_code")
    private String limitCode;

    @TableField("limit_level")
    private Integer limitLevel;

    @TableField("clause_code")
    private String clauseCode;

    @TableField("kind_code")
    private String kindCode;

    @TableField("item_code")
    private String itemCode;

    @TableField("payment_code")
    private String paymentCode;

    @TableField("payment_detail_code")
    private String paymentDetailCode;



    /**
     * 字段名常量-主表id
     */
    public static final String RATION_ID = "ration_id";
    /**
     * 字段名常量-组合代码
     */
    public static final String RATION_CODE = "ration_code";
    /**
     * 字段名常量-核赔组合版本号
     */
    public static final String RATION_VERSION = "ration_version";
    /**
     * 字段名常量-是否有效
     */
    public static final String VALID_STATUS = "valid_status";
    /**
     * 字段名常量-限额代码
     */
    public static final String LIMIT_CODE = "limit_code";
    /**
     * 字段名常量-限额级别
     */
    public static final String LIMIT_LEVEL = "limit_level";
    /**
     * 字段名常量-条款代码
     */
    public static final String CLAUSE_CODE = "clause_code";
    /**
     * 字段名常量-险种代码
     */
    public static final String KIND_CODE = "kind_code";
    /**
     * 字段名常量-项目代码
     */
    public static final String ITEM_CODE = "item_code";
    /**
     * 字段名常量-给付代码
     */
    public static final String PAYMENT_CODE = "payment_code";
    /**
     * 字段名常量-给付详情代码
     */
    public static final String PAYMENT_DETAIL_CODE = "payment_detail_code";
}
