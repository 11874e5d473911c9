/*
 * Maps one row of a product coverage table through MyBatis-Plus, each field bound to a snake_case
 * column by @TableField, with a clause reference by both id and code, coverage code and names, a
 * status integer, a premium-calculation indicator and a validity window. Lombok generates
 * accessors, and chain = true makes each setter return this so calls can be chained. Equality also
 * covers BaseEntity's fields, while the generated toString lists only this class's fields. The
 * static string constants repeat the same column names as plain literals.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * 产品责任表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=true)
@ToString
public class ApisPfpProductKind extends BaseEntity {

    /**
     * Fixes the serialization id at 1 instead of letting it be computed from the class shape, so
     * adding fields does not change it by itself.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 条款id
     */
    @TableField(value = "clause_id")
    private Long clauseId;

    /**
     * 有效状态
     */
    @TableField(value = "valid_status")
    private Integer validStatus;

    /**
     * 条款编码
     */
    @TableField(value = "clause_code")
    private String clauseCode;

    /**
     * 保险责任编码
     */
    @TableField(value = "kind_code")
    private String kindCode;

    /**
     * 保险责任中文名称
     */
    @TableField(value = "kind_name")
    private String kindName;

    /**
     * 保险责任英文名称
     */
    @TableField(value = "kind_ename")
    private String kindEname;

    /**
     * 保费计算参与因子
     */
    @TableField(value = "calculate_ind")
    private Integer calculateInd;

    /**
     * 有效起期
     */
    @TableField(value = "valid_date")
    private LocalDateTime validDate;

    /**
     * 有效止期
     */
    @TableField(value = "invalid_date")
    private LocalDateTime invalidDate;

    /**
     * 条款id
     */
    public static final String CLAUSE_ID = "clause_id";

    /**
     * 有效状态
     */
    public static final String VALID_STATUS = "valid_status";

    /**
     * 条款编码
     */
    public static final String CLAUSE_CODE = "clause_code";

    /**
     * 保险责任编码
     */
    public static final String KIND_CODE = "kind_code";

    /**
     * 保险责任中文名称
     */
    public static final String KIND_NAME = "kind_name";

    /**
     * 保险责任英文名称
     */
    public static final String KIND_ENAME = "kind_ename";

    /**
     * 保费计算参与因子
     */
    public static final String CALCULATE_IND = "calculate_ind";

    /**
     * 有效起期
     */
    public static final String VALID_DATE = "valid_date";

    /**
     * 有效止期
     */
    public static final String INVALID_DATE = "invalid_date";

}
