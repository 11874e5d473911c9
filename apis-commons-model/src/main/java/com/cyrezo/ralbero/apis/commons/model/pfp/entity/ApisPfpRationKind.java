/*
 * Maps one insurance kind within a versioned plan to a database row through MyBatis-Plus, with
 * each persisted field bound to its column by @TableField, while clauseName and clauseType are
 * marked exist = false and are carried only in memory. Lombok generates accessors whose setters
 * return this for chaining, and equality includes the BaseEntity fields. The string constants at
 * the end repeat the column names as plain text, so callers can name columns in string-based
 * conditions without repeating literals.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * desc: 方案险种实体类
 **/
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationKind extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 方案主键
     */
    @TableField(value = "ration_id")
    private Long rationId;

    /**
     * 方案代码
     */
    @TableField(value = "ration_code")
    private String rationCode;

    /**
     * 方案版本
     */
    @TableField(value = "ration_version")
    private Integer rationVersion;

    /**
     * 生效状态，0-草稿，1-已生效，2-已失效
     */
    @TableField(value = "valid_status")
    private Integer validStatus;

    /**
     * 条款代码
     */
    @TableField(value = "clause_code")
    private String clauseCode;

    /**
     * 险种代码
     */
    @TableField(value = "kind_code")
    private String kindCode;

    /**
     * 基本保额/份数
     */
    @TableField(value = "amount")
    private BigDecimal amount;

    /**
     * 基本保费
     */
    @TableField(value = "premium")
    private BigDecimal premium;

    /**
     * 基本费率
     */
    @TableField(value = "rate")
    private BigDecimal rate;

    /**
     * 保额最小值
     */
    @TableField(value = "sum_rate_factor_min")
    private BigDecimal sumRateFactorMin;

    /**
     * 保额最大值
     */
    @TableField(value = "sum_rate_factor_max")
    private BigDecimal sumRateFactorMax;

    /**
     * 是否需要计算， 1-要，0-不要
     */
    @TableField(value = "calculate_ind")
    private Integer calculateInd;

    /**
     * 是否可选，1-必选，2-可选
     */
    @TableField(value = "is_optional")
    private Integer isOptional;

    /**
     * 险种扩展字段
     * fieldType，字段类型，1-固定数值，2-选择项，3-文本输入项
     * 例如电子保单 1-电子保单，2-纸质保单 [1,2]
     * 升级费用 (0-无需升级费用，1-险种升级费用最小值-险种升级费用最大值) [1-200000]
     * 生成方式 1-手动生成、2-自动生成 [1,2]
     * isRequired: 0-非必需项，1-必需项
     */
    @TableField(value = "data_json")
    private String dataJson;

    /**
     * 险种名称
     */
    @TableField(value = "kind_name")
    private String kindName;

    /**
     * 条款名称 ---非数据库字段
     */
    @TableField(exist = false)
    private String clauseName;

    /**
     * 条款类型 [基本/责任]  ---非数据库字段
     */
    @TableField(exist = false)
    private String clauseType;

    public static final String RATION_ID = "ration_id";

    public static final String RATION_CODE = "ration_code";

    public static final String RATION_VERSION = "ration_version";

    /**
     * Matches validStatus, whose stored values per its comment are 0 for draft, 1 for in force and
     * 2 for expired.
     */
    public static final String VALID_STATUS = "valid_status";

    public static final String CLAUSE_CODE = "clause_code";

    public static final String KIND_CODE = "kind_code";

    public static final String AMOUNT = "amount";

    public static final String PREMIUM = "premium";

    public static final String RATE = "rate";

    public static final String SUM_RATE_FACTOR_MIN = "sum_rate_factor_min";

    public static final String SUM_RATE_FACTOR_MAX = "sum_rate_factor_max";

    public static final String CALCULATE_IND = "calculate_ind";

    public static final String IS_OPTIONAL = "is_optional";

    /**
     * Names the column holding the raw JSON text of dataJson; the entity keeps it as a String and
     * does not parse it.
     */
    public static final String DATA_JSON = "data_json";

    /**
     * No constants exist for clauseName or clauseType, because exist = false gives them no column
     * to name.
     */
    public static final String KIND_NAME = "kind_name";

}
