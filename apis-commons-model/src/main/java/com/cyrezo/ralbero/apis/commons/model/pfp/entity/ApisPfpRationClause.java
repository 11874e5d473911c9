/*
 * Maps one clause row tied to a ration, naming that ration by id, code and version together, so a
 * clause row points at one exact version of a ration. Lombok generates the accessors, and with
 * chain=true each setter returns this, allowing calls such as new
 * ApisPfpRationClause().setRationId(1L).setClauseCode(code). Equality and hash code also compare
 * inherited fields, so two clauses that differ only in inherited values are unequal.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;

/**
 * 规则条款表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=true)
public class ApisPfpRationClause extends BaseEntity {
    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    /** 
     * 关联规则id
     */
    @TableField("ration_id")
    private Long rationId;
    /** 
     * 关联规则code
     */
    @TableField("ration_code")
    private String rationCode;
    /** 
     * 关联规则version 
     */
    @TableField("ration_version")
    private Integer rationVersion;
    /** 
     * 规则校验有效性 0正常 1失效
     */
    @TableField("valid_status")
    private Integer validStatus;
    /** 
     * 条款编码
     */
    @TableField("clause_code")
    private String clauseCode;
    /** 
     * 条款类型
     */
    @TableField("clause_type")
    private Integer clauseType;
    /** 
     * 条款英文名称
     */
    @TableField("clause_ename")
    private String clauseEname;
    /** 
     * 纯网销字段
     */
    @TableField("is_netsales")
    private Integer isNetsales;
    /** 
     * 农险标志
     */
    @TableField("agriculture_flag")
    private Integer agricultureFlag;
    /** 
     * 政策性业务标志 0是 1否
     */
    @TableField("policy_flag")
    private Integer policyFlag;
    /** 
     * 条款状态 0有效 1无效
     */
    @TableField("clause_status")
    private Integer clauseStatus;
    /** 
     * 是否免税
     */
    @TableField("tax_free_flag")
    private Integer taxFreeFlag;
    /** 
     * 增值税率
     */
    @TableField("vat_rate")
    private BigDecimal vatRate;
    /** 
     * 条款名
     */
    @TableField("clause_name")
    private String clauseName;

    public static final String RATION_ID = "ration_id";
    public static final String RATION_CODE = "ration_code";
    public static final String RATION_VERSION = "ration_version";
    public static final String VALID_STATUS = "valid_status";
    public static final String CLAUSE_CODE = "clause_code";
    public static final String CLAUSE_TYPE = "clause_type";
    public static final String CLAUSE_ENAME = "clause_ename";
    public static final String IS_NETSALES = "is_netsales";
    public static final String AGRICULTURE_FLAG = "agriculture_flag";
    public static final String POLICY_FLAG = "policy_flag";
    public static final String CLAUSE_STATUS = "clause_status";
    public static final String TAX_FREE_FLAG = "tax_free_flag";
    /**
     * vat_rate maps to BigDecimal, so rates keep exact decimal digits instead of being rounded as
     * binary floating point.
     */
    public static final String VAT_RATE = "vat_rate";
    public static final String CLAUSE_NAME = "clause_name";

}
