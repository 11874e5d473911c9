/*
 * Maps one row of a rate-version kind table through MyBatis-Plus. Each persisted field is bound to
 * its column by @TableField, and the matching string constants repeat those column names so query
 * conditions can name columns without literals. Amount, premium, rate and the rate factor bounds
 * use BigDecimal, so money and rates keep an exact decimal scale. clauseName and clauseType are
 * marked exist = false, so the generated SQL never reads or writes them as columns of this table.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * Lombok generates accessors, toString, equals and hashCode. Because callSuper = true, equality
 * also compares the BaseEntity fields. Every non-static field here takes part, including the
 * non-persisted clauseName and clauseType. Chain accessors make each setter return this, so new
 * ApisPfpRationKind().setRationId(1L).setKindCode(code) builds an instance in one expression.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpRationKind extends BaseEntity {
    /**
     * Fixed serialization version. Keep it unchanged when adding fields, because altering it makes
     * previously serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** 费率版本id */
    @TableField(value = "ration_id")
    private Long rationId;

    /** 费率版本编码 */
    @TableField(value = "ration_code")
    private String rationCode;

    /** 费率版本号 */
    @TableField(value = "ration_version")
    private Integer rationVersion;

    /** 有效状态 */
    @TableField(value = "valid_status")
    private Integer validStatus;

    /** 条款代码 */
    @TableField(value = "clause_code")
    private String clauseCode;

    /** 险别代码 */
    @TableField(value = "kind_code")
    private String kindCode;

    /** 保额 */
    @TableField(value = "amount")
    private BigDecimal amount;

    /** 保费 */
    @TableField(value = "premium")
    private BigDecimal premium;

    /** 费率 */
    @TableField(value = "rate")
    private BigDecimal rate;

    /** 费率分子系数最小值 */
    @TableField(value = "sum_rate_factor_min")
    private BigDecimal sumRateFactorMin;

    /** 费率分子系数最大值 */
    @TableField(value = "sum_rate_factor_max")
    private BigDecimal sumRateFactorMax;

    /** 是否保费计算险别 */
    @TableField(value = "calculate_ind")
    private Integer calculateInd;

    /** 是否选择 */
    @TableField(value = "is_optional")
    private Integer isOptional;

    /** 险别自定义数据 */
    @TableField(value = "data_json")
    private String dataJson;

    /** 险别名称 */
    @TableField(value = "kind_name")
    private String kindName;

    /** 条款名称 */
    @TableField(exist = false)
    private String clauseName;

    /** 条款类型 */
    @TableField(exist = false)
    private String clauseType;

    /** 费率版本id */
    public final static String RATION_ID = "ration_id";

    /** 费率版本编码 */
    public final static String RATION_CODE = "ration_code";

    /** 费率版本号 */
    public final static String RATION_VERSION = "ration_version";

    /** 有效状态 */
    public final static String VALID_STATUS = "valid_status";

    /** 条款代码 */
    public final static String CLAUSE_CODE = "clause_code";

    /** 险别代码 */
    public final static String KIND_CODE = "kind_code";

    /** 保额 */
    public final static String AMOUNT = "amount";

    /** 保费 */
    public final static String PREMIUM = "premium";

    /** 费率 */
    public final static String RATE = "rate";

    /** 费率分子系数最小值 */
    public final static String SUM_RATE_FACTOR_MIN = "sum_rate_factor_min";

    /** 费率分子系数最大值 */
    public final static String SUM_RATE_FACTOR_MAX = "sum_rate_factor_max";

    /** 是否保费计算险别 */
    public final static String CALCULATE_IND = "calculate_ind";

    /** 是否选择 */
    public final static String IS_OPTIONAL = "is_optional";

    /** 险别自定义数据 */
    public final static String DATA_JSON = "data_json";

    /** 险别名称 */
    public final static String KIND_NAME = "kind_name";
}
