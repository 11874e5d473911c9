/*
 * Maps one row of a factor-rate table through MyBatis-Plus, with each field bound to its column by
 * @TableField. Lombok generates accessors, chained setters, toString, and equals/hashCode that
 * include inherited BaseEntity fields. A row pairs a factor id and type with an integer range from
 * numberFrom to numberTo, a BigDecimal value, an effective date and a calculation method, plus new
 * and old product fields. No @TableName is given, so the table name comes from the class name
 * under MyBatis-Plus naming settings.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Because callSuper is true, two rates are equal only when the inherited fields also match, not
 * just the fields declared below.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@ToString
public class ApisPfsEpolicyFactorRate extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 要素编号
     */
    @TableField("factor_id")
    private String factorId;

    /**
     * 要素类型
     */
    @TableField("factor_type")
    private String factorType;

    /**
     * 范围开始
     */
    @TableField("number_from")
    private Integer numberFrom;

    /**
     *  范围结束
     */
    @TableField("number_to")
    private Integer numberTo;

    /**
     * 对应值
     */
    @TableField("value")
    private BigDecimal value;

    /**
     * 生效日期
     */
    @TableField("effective_date")
    private Date effectiveDate;

    /**
     * 计算方式
     */
    @TableField("calculate_method")
    private String calculateMethod;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 状态
     */
    @TableField("valid_status")
    private Integer validStatus;

    /**
     * 选取产品
     */
    @TableField("new_product")
    private String newProduct;

    /**
     * 原产品
     */
    @TableField("old_product")
    private String oldProduct;

    /**
     * 新产品名称
     */
    @TableField("new_product_name")
    private String newProductName;


    public static final String FACTOR_ID = "factor_id";

    public static final String FACTOR_TYPE = "factor_type";

    public static final String NUMBER_FROM = "number_from";

    public static final String NUMBER_TO = "number_to";

    public static final String VALUE = "value";

    public static final String EFFECTIVE_DATE = "effective_date";

    public static final String CALCULATE_METHOD = "calculate_method";

    public static final String REMARK = "remark";

    public static final String VALID_STATUS = "valid_status";

    public static final String NEW_PRODUCT = "new_product";

    public static final String OLD_PRODUCT = "old_product";

    public static final String NEW_PRODUCT_NAME = "new_product_name";
}
