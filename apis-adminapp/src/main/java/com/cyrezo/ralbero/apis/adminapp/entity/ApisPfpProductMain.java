/*
 * Maps one row of a product table to a MyBatis-Plus entity, with each field bound to its column by
 * @TableField and each column name repeated as a public string constant. Lombok generates the
 * getters, setters that return this so calls can be chained, and toString. The generated equals
 * and hashCode also take in the fields inherited from BaseEntity.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * app险种主表
 * </p>
 *
 */
@Accessors(chain = true)
@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisPfpProductMain extends BaseEntity {

    /**
     * Serialized copies stay compatible only while this value is left unchanged.
     */
    private static final long serialVersionUID = 1L;

    @TableField("product_code")
    private String productCode;

    @TableField("valid_status")
    private Integer validStatus;

    /**
     * The validity window is held as two java.util.Date values, and nothing in this class checks
     * their order.
     */
    @TableField("valid_date")
    private Date validDate;

    @TableField("invalid_date")
    private Date invalidDate;

    @TableField("last_update_time")
    private Date lastUpdateTime;

    @TableField("customer_type")
    private String customerType;

    @TableField("mult_count_flags")
    private String multCountFlags;

    /**
     * BigDecimal keeps both discount bounds as exact decimals, so a value such as 0.85 is not
     * rounded the way a double would round it.
     */
    @TableField("discount_upper_bound")
    private BigDecimal discountUpperBound;

    @TableField("discount_down_bound")
    private BigDecimal discountDownBound;

    /**
     * These flags are boxed Integers, so a NULL column reads back as null rather than 0, and
     * callers must check for null before unboxing.
     */
    @TableField("is_support_renew")
    private Integer isSupportRenew;

    @TableField("is_support_ensure")
    private Integer isSupportEnsure;

    @TableField("is_support_family")
    private Integer isSupportFamily;

    @TableField("is_auto_renew")
    private Integer isAutoRenew;

    @TableField("template_id")
    private String templateId;

    /**
     * Release time is kept as plain text and is never parsed into a date here.
     */
    @TableField("release_time")
    private String releaseTime;


    public static final String PRODUCT_CODE = "product_code";

    public static final String VALID_STATUS = "valid_status";

    public static final String VALID_DATE = "valid_date";

    public static final String INVALID_DATE = "invalid_date";

    public static final String LAST_UPDATE_TIME = "last_update_time";

    public static final String CUSTOMER_TYPE = "customer_type";

    public static final String MULT_COUNT_FLAGS = "mult_count_flags";

    public static final String DISCOUNT_UPPER_BOUND = "discount_upper_bound";

    public static final String DISCOUNT_DOWN_BOUND = "discount_down_bound";

    public static final String IS_SUPPORT_RENEW = "is_support_renew";

    public static final String IS_SUPPORT_ENSURE = "is_support_ensure";

    public static final String IS_SUPPORT_FAMILY = "is_support_family";

    public static final String IS_AUTO_RENEW = "is_auto_renew";

    public static final String TEMPLATE_ID = "template_id";

    public static final String RELEASE_TIME = "release_time";
}
