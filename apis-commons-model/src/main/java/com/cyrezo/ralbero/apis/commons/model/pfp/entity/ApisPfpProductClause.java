/*
 * Maps one product clause row to a MyBatis-Plus entity, each field bound to its column through
 * @TableField. Lombok generates getters and chaining setters that return the entity, and equals
 * and hashCode that also take in the BaseEntity fields. The public constants repeat the column
 * names as strings for building queries by column.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * 产品条款信息
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpProductClause extends BaseEntity{

    /**
     * Only Java serialization reads this value. Keep it fixed so stored or transmitted instances
     * still deserialize after fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 产品id
     */
    @TableField("product_id")
    private Long productId;

    /**
     * 状态0无效，1有效
     */
    @TableField("valid_status")
    private Integer validStatus;

    /**
     * 险种代码（主险、附加险）
     */
    @TableField("clause_code")
    private String clauseCode;

    /**
     * 险种名称-英文
     */
    @TableField("clause_ename")
    private String clauseEname;

    /**
     * 是否单独计算销售净佣金
     */
    @TableField("is_netsales")
    private Integer isNetsales;

    /**
     * 是否农险：1是，0否（默认）
     */
    @TableField("agriculture_flag")
    private Integer agricultureFlag;

    /**
     * 核心险种代码
     */
    @TableField("class_code")
    private String classCode;

    /**
     * 条款类型（1.短期健康险合同条款 2.短意外险合同条款 3.长健险合同条款 4.长意外险合同条款）
     */
    @TableField("clause_type")
    private Integer clauseType;

    /**
     * 保单险/报表险（1保单险，2报表险）
     */
    @TableField("policy_flag")
    private Integer policyFlag;

    /**
     * 0无效，1有效（默认）
     */
    @TableField("clause_status")
    private Integer clauseStatus;

    /**
     * 是否免税1无,0有
     */
    @TableField("tax_free_flag")
    private Integer taxFreeFlag;

    /**
     * 增值税率
     */
    @TableField("vat_rate")
    private BigDecimal vatRate;

    /**
     * 营销型或功能性主险名称
     */
    @TableField("clause_name")
    private String clauseName;

    /**
     * 承销地区码
     */
    @TableField("area_codes")
    private String areaCodes;

    public static final String PRODUCT_ID = "product_id";

    /**
     * valid_status and clause_status each hold 0 or 1 per their field comments, so a query on
     * validity must pick the intended column.
     */
    public static final String VALID_STATUS = "valid_status";

    public static final String CLAUSE_CODE = "clause_code";

    public static final String CLAUSE_ENAME = "clause_ename";

    public static final String IS_NETSALES = "is_netsales";

    public static final String AGRICULTURE_FLAG = "agriculture_flag";

    public static final String CLASS_CODE = "class_code";

    /**
     * clause_type takes 1 to 4 per its field comment, while policy_flag takes 1 or 2.
     */
    public static final String CLAUSE_TYPE = "clause_type";

    public static final String POLICY_FLAG = "policy_flag";

    public static final String CLAUSE_STATUS = "clause_status";

    /**
     * Per the field comment, tax_free_flag runs opposite to the other flags here: 1 means no
     * exemption, 0 means exempt.
     */
    public static final String TAX_FREE_FLAG = "tax_free_flag";

    /**
     * vat_rate maps to a BigDecimal, so compare values with compareTo rather than equals, which
     * also weighs scale: 0.06 and 0.060 are not equal.
     */
    public static final String VAT_RATE = "vat_rate";

    public static final String CLAUSE_NAME = "clause_name";

    /**
     * area_codes is a single string column; this class sets no format for packing several codes
     * into it.
     */
    public static final String AREA_CODES = "area_codes";


}
