/*
 * Holds one insurance kind record tied to a clause by both clauseId and clauseCode, with a 0/1
 * validity flag, a 0/1 premium-calculation flag and a validity date range. Each field maps to its
 * column through MyBatis-Plus @TableField, Lombok generates the accessors, equals, hashCode and
 * toString, and the public constants repeat the column names.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * Setters return this because of chain = true, so new
 * ApisPfpProductKind().setKindCode(code).setValidStatus(1) yields the same instance; equals and
 * hashCode also compare the BaseEntity fields.
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisPfpProductKind extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 条款id
     */
    @TableField("clause_id")
    private Long clauseId;

    /**
     * 有效状态，0：无效，1：有效
     */
    @TableField("valid_status")
    private Integer validStatus;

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
     * 险种名称中文
     */
    @TableField("kind_name")
    private String kindName;

    /**
     * 险种名称英文
     */
    @TableField("kind_ename")
    private String kindEname;

    /**
     * 0-不计算保费，1- 计算保费
     */
    @TableField("calculate_ind")
    private Integer calculateInd;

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

    public static final String CLAUSE_ID = "clause_id";

    public static final String VALID_STATUS = "valid_status";

    public static final String CLAUSE_CODE = "clause_code";

    public static final String KIND_CODE = "kind_code";

    public static final String KIND_NAME = "kind_name";

    public static final String KIND_ENAME = "kind_ename";

    public static final String CALCULATE_IND = "calculate_ind";

    public static final String VALID_DATE = "valid_date";

    public static final String INVALID_DATE = "invalid_date";

}
