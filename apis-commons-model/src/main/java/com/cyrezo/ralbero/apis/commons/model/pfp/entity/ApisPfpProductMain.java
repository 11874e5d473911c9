/*
 * Maps one row of a product configuration table to a MyBatis-Plus entity. Each field is bound by
 * @TableField to a snake_case column, and Lombok's @Data generates the accessors, equals, hashCode
 * and toString. With @Accessors(chain = true) every setter returns this, so a row can be filled as
 * new ApisPfpProductMain().setProductCode(..).setValidStatus(..). Equality also compares the
 * fields inherited from BaseEntity. Every field can be null except productVersion, a primitive int
 * that reads 0 when never set.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 产品配置主数据表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpProductMain extends BaseEntity {
    /**
     * Fixed version tag for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 险种代码
     */
    @TableField("product_code")
    private String productCode;
    /**
     * 产品状态
     */
    @TableField("valid_status")
    private Integer validStatus;
    /**
     * 生效时间
     */
    @TableField("valid_date")
    private LocalDateTime validDate;
    /**
     * 失效时间
     */
    @TableField("invalid_date")
    private LocalDateTime invalidDate;
    /**
     * 最近更新时间
     */
    @TableField("last_update_time")
    private LocalDateTime lastUpdateTime;
    /**
     * 可投保人类别
     */
    @TableField("customer_type")
    private String customerType;
    /**
     * 多被保投保人的标识
     */
    @TableField("mult_count_flags")
    private String multCountFlags;
    /**
     * 产品折扣上限
     */
    @TableField("discount_upper_bound")
    private BigDecimal discountUpperBound;
    /**
     * 产品折扣下限
     */
    @TableField("discount_down_bound")
    private BigDecimal discountDownBound;
    /**
     * 产品支持续保标识
     */
    @TableField("is_support_renew")
    private Integer isSupportRenew;
    /**
     * 产品支持担保标识
     */
    @TableField("is_support_ensure")
    private Integer isSupportEnsure;
    /**
     * 是否支持家庭单
     */
    @TableField("is_support_family")
    private Integer isSupportFamily;
    /**
     * 是否自动续保
     */
    @TableField("is_auto_renew")
    private Integer isAutoRenew;
    /**
     * 模板ID
     */
    @TableField("template_id")
    private String templateId;
    /**
     * 发布时间
     */
    @TableField("release_time")
    private String releaseTime;

    /**
     * 产品大类代码
     */
    @TableField("class_code")
    private String classCode;
    /**
     * 产品大类名称
     */
    @TableField("class_ename")
    private String classEname;
    /**
     * 产品大类显示名称
     */
    @TableField("class_name")
    private String className;
    /**
     * 产品名称(英文)
     */
    @TableField("product_ename")
    private String productEname;
    /**
     * 产品名称
     */
    @TableField("product_name")
    private String productName;
    /**
     * 产品版本号
     */
    @TableField("product_ersion")
    private int productVersion;
    /**
     * 可销售的地区
     */
    @TableField("area_codes")
    private String areaCodes;
    /**
     * 可销售的业务类型
     */
    @TableField("business_types")
    private String businessTypes;
    public static final String PRODUCT_CODE = "product_code";
    public static final String VALID_STATUS = "valid_status";
    public static final String VALID_DATE = "valid_date";
    public static final String INVALID_DATE = "invalid_date";
    public static final String LAST_UPDATE_TIME = "last_update_time";
    public static final String CUSTOMER_TYPE = "customer_type";
    public static final String MULT_COUNT_FLAGS = "mult_count_flags";
    /**
     * The two discount bound columns map to BigDecimal fields, so values read back keep their
     * scale and should be compared with compareTo rather than equals, because 0.5 and 0.50 are not
     * equal under equals.
     */
    public static final String DISCOUNT_UPPER_BOUND = "discount_upper_bound";
    public static final String DISCOUNT_DOWN_BOUND = "discount_down_bound";
    public static final String IS_SUPPORT_RENEW = "is_support_renew";
    public static final String IS_SUPPORT_ENSURE = "is_support_ensure";
    public static final String IS_SUPPORT_FAMILY = "is_support_family";
    public static final String IS_AUTO_RENEW = "is_auto_renew";
    public static final String TEMPLATE_ID = "template_id";
    public static final String RELEASE_TIME = "release_time";
}
