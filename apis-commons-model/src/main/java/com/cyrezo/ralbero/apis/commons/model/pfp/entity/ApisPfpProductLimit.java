/*
 * Describes one limit entry of a product plan, such as an insured amount, indemnity limit or
 * deductible, identified by productId and limitCode and located by clause, kind, item, payment and
 * payment-detail codes. Each field maps to a column through MyBatis-Plus @TableField, and Lombok
 * builds chainable setters, equals, hashCode and toString that include the BaseEntity fields. The
 * constants repeat the column names for string-based references.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * <p>
 * 风险信息维护表
 * </p>
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisPfpProductLimit extends BaseEntity {
    /**
     * Changing this fixed value makes Java reject instances serialized with the old one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 计划ID
     */
    @TableField("product_id")
    private Long productId;

    /**
     * 保险金额/赔偿限额/免赔额等编码
     */
    @TableField("limit_code")
    private String limitCode;

    /**
     * 注释类型，1：注释，2：默认值，3：最小值，4：最大值
     */
    @TableField("limit_level")
    private Integer limitLevel;

    /**
     * 条款编码（GP）
     */
    @TableField("clause_code")
    private String clauseCode;

    /**
     * 险种编码（KI）
     */
    @TableField("kind_code")
    private String kindCode;

    /**
     * 保险标的编码（ITE）
     */
    @TableField("item_code")
    private String itemCode;

    /**
     * 责任编码（PA）
     */
    @TableField("payment_code")
    private String paymentCode;

    /**
     * 赔偿对象及内容编码（PAT）
     */
    @TableField("payment_detail_code")
    private String paymentDetailCode;

    /**
     * 中文名称
     */
    @TableField("limit_name")
    private String limitName;

    /**
     * 英文名称
     */
    @TableField("limit_ename")
    private String limitEname;

    /**
     * 类型（金额、比例、文本、日期）
     */
    @TableField("limit_type")
    private String limitType;

    /**
     * 选择单位时才有具体单位信息
     */
    @TableField("limit_unit")
    private String limitUnit;

    /**
     * 固定类型：固定0，可变1，可选2
     */
    @TableField("limit_category")
    private String limitCategory;

    /**
     * 按文案信息（PAT ITE  必填）
     */
    @TableField("limit_sort")
    private String limitSort;

    /**
     * 有效状态，0：无效，1：有效
     */
    @TableField("valid_status")
    private Integer validStatus;

    /**
     * 有效起期
     */
    @TableField("valid_date")
    private Date validDate;

    /**
     * 有效止期
     */
    @TableField("invalid_date")
    private Date invalidDate;

    public static final String PRODUCT_ID = "product_id";

    public static final String LIMIT_CODE = "limit_code";

    /**
     * LIMIT_LEVEL names an Integer column holding codes 1 to 4, whereas LIMIT_CATEGORY below names
     * a String column, so the category code 0 must be compared as the text "0", not the number.
     */
    public static final String LIMIT_LEVEL = "limit_level";

    /**
     * The five code columns from here to PAYMENT_DETAIL_CODE are independent fields, and nothing
     * in the entity requires any of them, so any may be null in an instance.
     */
    public static final String CLAUSE_CODE = "clause_code";

    public static final String KIND_CODE = "kind_code";

    public static final String ITEM_CODE = "item_code";

    public static final String PAYMENT_CODE = "payment_code";

    public static final String PAYMENT_DETAIL_CODE = "payment_detail_code";

    public static final String LIMIT_NAME = "limit_name";

    public static final String LIMIT_ENAME = "limit_ename";

    public static final String LIMIT_TYPE = "limit_type";

    public static final String LIMIT_UNIT = "limit_unit";

    public static final String LIMIT_CATEGORY = "limit_category";

    public static final String LIMIT_SORT = "limit_sort";

    public static final String VALID_STATUS = "valid_status";

    /**
     * VALID_DATE and INVALID_DATE bound the validity period, and the entity does not check that
     * the start precedes the end.
     */
    public static final String VALID_DATE = "valid_date";

    public static final String INVALID_DATE = "invalid_date";

}
