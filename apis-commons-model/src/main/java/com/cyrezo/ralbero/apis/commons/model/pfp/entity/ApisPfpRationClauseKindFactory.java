/*
 * Holds one row of a rate component's per-clause, per-kind factor settings, which MyBatis-Plus
 * maps column by column through each field's @TableField name. A row names its component by id,
 * code and version, carries a validity flag, a clause code and a kind code, and describes one
 * factor through its code, name, type, text value, a numeric range and a coefficient range. The
 * fields prefixed gd carry the settings documented as 定金: day spans, amounts, rates, limits,
 * headcounts and a base premium. Lombok generates accessors, equals, hashCode and toString;
 * chained setters return this, and equals also compares the BaseEntity fields. The static
 * constants repeat the column names.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * 费率组件险种系数配置<br>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationClauseKindFactory extends BaseEntity {

    /**
     * Kept fixed so that serialized instances stay readable after fields are added or removed;
     * changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 费率组件id<br>
     *  
     */
    @TableField("ration_id")
    private Long rationId;

    /**
     * 费率组件编码<br>
     *  
     */
    @TableField("ration_code")
    private String rationCode;

    /**
     * 费率组件版本<br>
     *  
     */
    @TableField("ration_version")
    private Integer rationVersion;

    /**
     * 配置生效标记<br>
     *  
     */
    @TableField("valid_status")
    private Integer validStatus;

    /**
     * 单证码<br>
     *  
     */
    @TableField("clause_code")
    private String clauseCode;

    /**
     * 险种编码/险别编码<br>
     *  
     */
    @TableField("kind_code")
    private Long kindCode;

    /**
     * 因子编码<br>
     *  
     */
    @TableField("factor_code")
    private String factorCode;

    /**
     * 因子名称<br>
     *  
     */
    @TableField("factor_name")
    private String factorName;

    /**
     * 因子形态<br>
     *  
     */
    @TableField("factor_type")
    private Integer factorType;

    /**
     * 因子值<br>
     *  
     */
    @TableField("factor_text_value")
    private String factorTextValue;

    /**
     * 数值区间开始值<br>
     *   <br>
     */
    @TableField("factor_limits_min")
    private BigDecimal factorLimitsMin;

    /**
     * 数值区间截止值<br>
     *  
     */
    @TableField("factor_limits_max")
    private BigDecimal factorLimitsMax;

    /**
     * 系数区间开始值<br>
     *  
     */
    @TableField("factor_rate_min")
    private BigDecimal factorRateMin;

    /**
     * 系数区间结束值<br>
     *  
     */
    @TableField("factor_rate_max")
    private BigDecimal factorRateMax;

    /**
     * 定金<br>
     * 起始天数<br>
     */
    @TableField("gd_start_day")
    private Integer gdStartDay;

    /**
     * 定金<br>
     * 截至天数<br>
     */
    @TableField("gd_end_day")
    private Integer gdEndDay;

    /**
     * 定金<br>
     * 商品类型(物品类型)<br>
     */
    @TableField("gd_item_type")
    private String gdItemType;

    /**
     * 定金<br>
     * 性别<br>
     */
    @TableField("gd_sex")
    private String gdSex;

    /**
     * 定金<br>
     * 最小金额定金率<br>
     */
    @TableField("gd_min_amount_rate")
    private BigDecimal gdMinAmountRate;

    /**
     * 定金<br>
     * 最大金额定金率<br>
     */
    @TableField("gd_max_amount_rate")
    private BigDecimal gdMaxAmountRate;

    /**
     * 定金<br>
     * 商品品类<br>
     */
    @TableField("gd_sku")
    private String gdSku;

    /**
     * 定金<br>
     * 最小金额<br>
     */
    @TableField("gd_min_amount")
    private BigDecimal gdMinAmount;

    /**
     * 定金<br>
     * 最大金额<br>
     */
    @TableField("gd_max_amount")
    private BigDecimal gdMaxAmount;

    /**
     * 定金<br>
     * 运输方式<br>
     */
    @TableField("gd_tran_soprt_type")
    private String gdTranSoprtType;

    /**
     * 定金<br>
     * 是否含稀值金<br>
     */
    @TableField("gd_is_xiz")
    private String gdIsXiz;

    /**
     * 定金<br>
     * 单笔责任限额<br>
     */
    @TableField("gd_single_limit")
    private BigDecimal gdSingleLimit;

    /**
     * 定金<br>
     * 累计责任限额<br>
     */
    @TableField("gd_lj_limit")
    private BigDecimal gdLjLimit;

    /**
     * 定金<br>
     * 是否包含物流保险<br>
     */
    @TableField("gd_is_insurance_flag")
    private String gdIsInsuranceFlag;

    /**
     * 定金<br>
     * 最小人数<br>
     */
    @TableField("gd_min_population")
    private Integer gdMinPopulation;

    /**
     * 定金<br>
     * 最大人数<br>
     */
    @TableField("gd_max_population")
    private Integer gdMaxPopulation;

    /**
     * 定金<br>
     * 被保人类型<br>
     */
    @TableField("gd_insured_type")
    private String gdInsuredType;

    /**
     * 定金<br>
     * 基础保费<br>
     */
    @TableField("gd_base_premium")
    private BigDecimal gdBasePremium;

    /**
     * 定金<br>
     * 分成配置<br>
     */
    @TableField("gd_premium_config")
    private String gdPremiumConfig;

    public static final String RATION_ID = "ration_id";

    public static final String RATION_CODE = "ration_code";

    /**
     * rationVersion is an Integer, so values used with this column are numbers, not text.
     */
    public static final String RATION_VERSION = "ration_version";

    /**
     * validStatus is a plain Integer; nothing in this entity limits its values or gives them a
     * meaning.
     */
    public static final String VALID_STATUS = "valid_status";

    /**
     * clauseCode is a String, so a code such as 007 keeps its leading zeros.
     */
    public static final String CLAUSE_CODE = "clause_code";

    /**
     * The mapped field kindCode is a Long, so values used with this column are numeric, unlike the
     * String clause and factor codes.
     */
    public static final String KIND_CODE = "kind_code";

    /**
     * A factor is named by its code here and described by the name, type and value columns that
     * follow.
     */
    public static final String FACTOR_CODE = "factor_code";

    public static final String FACTOR_NAME = "factor_name";

    /**
     * factorType is an Integer, and this entity does not link it to which of the text, range or
     * coefficient columns are filled.
     */
    public static final String FACTOR_TYPE = "factor_type";

    public static final String FACTOR_TEXT_VALUE = "factor_text_value";

    /**
     * Pairs with FACTOR_LIMITS_MAX to bound a BigDecimal range; nothing here checks that min is at
     * most max or says whether either end is included.
     */
    public static final String FACTOR_LIMITS_MIN = "factor_limits_min";

    public static final String FACTOR_LIMITS_MAX = "factor_limits_max";

    /**
     * Pairs with FACTOR_RATE_MAX as a second BigDecimal range, for coefficients rather than factor
     * values.
     */
    public static final String FACTOR_RATE_MIN = "factor_rate_min";

    public static final String FACTOR_RATE_MAX = "factor_rate_max";

    /**
     * gdStartDay and gdEndDay are Integers that bound a span of days; the entity does not check
     * their order.
     */
    public static final String GD_START_DAY = "gd_start_day";

    public static final String GD_END_DAY = "gd_end_day";

    public static final String GD_ITEM_TYPE = "gd_item_type";

    public static final String GD_SEX = "gd_sex";

    /**
     * These rates are BigDecimal, whose equals compares scale as well as value, so two rows
     * holding 1.0 and 1.00 are not equal under the generated equals.
     */
    public static final String GD_MIN_AMOUNT_RATE = "gd_min_amount_rate";

    public static final String GD_MAX_AMOUNT_RATE = "gd_max_amount_rate";

    public static final String GD_SKU = "gd_sku";

    /**
     * gdMinAmount and gdMaxAmount bound an amount as BigDecimal, apart from the rate bounds above.
     */
    public static final String GD_MIN_AMOUNT = "gd_min_amount";

    public static final String GD_MAX_AMOUNT = "gd_max_amount";

    public static final String GD_TRAN_SOPRT_TYPE = "gd_tran_soprt_type";

    public static final String GD_IS_XIZ = "gd_is_xiz";

    /**
     * gdSingleLimit and gdLjLimit are both BigDecimal, so they keep exact decimal amounts.
     */
    public static final String GD_SINGLE_LIMIT = "gd_single_limit";

    public static final String GD_LJ_LIMIT = "gd_lj_limit";

    /**
     * Like gdIsXiz, this flag is held as a String rather than a Boolean, so checks must compare
     * text values.
     */
    public static final String GD_IS_INSURANCE_FLAG = "gd_is_insurance_flag";

    /**
     * gdMinPopulation and gdMaxPopulation are Integers bounding a headcount; a null end leaves
     * that side unset.
     */
    public static final String GD_MIN_POPULATION = "gd_min_population";

    public static final String GD_MAX_POPULATION = "gd_max_population";

    public static final String GD_INSURED_TYPE = "gd_insured_type";

    /**
     * gdBasePremium is a BigDecimal amount, kept separate from the text held in gdPremiumConfig.
     */
    public static final String GD_BASE_PREMIUM = "gd_base_premium";

    /**
     * gdPremiumConfig is held as plain text; this entity never parses or checks its contents.
     */
    public static final String GD_PREMIUM_CONFIG = "gd_premium_config";
}
