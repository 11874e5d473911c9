/*
 * Maps one clause article rule row to its table through MyBatis-Plus, where each field's
 * @TableField annotation names its column. Lombok generates the accessors, with setters that
 * return this so calls can be chained, and builds equals and hashCode from these fields together
 * with those inherited from BaseEntity. The string constants repeat the column names, so callers
 * can refer to a column without typing the literal.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * 产品条款规则
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpProductClauseArticle extends BaseEntity{

    /**
     * Fixes the serialization version, so changing it would stop previously serialized instances
     * from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 险种id
     */
    @TableField("clause_id")
    private Long clauseId;

    /**
     * 规则代码
     */
    @TableField("article_code")
    private String articleCode;

    /**
     * 规则名称
     */
    @TableField("article_name")
    private String articleName;

    /**
     * 规则名称-英文
     */
    @TableField("article_ename")
    private String articleEname;

    /**
     * 条款注册批号
     */
    @TableField("regist_no")
    private String registNo;

    /**
     * 条款注册日期
     */
    @TableField("regist_date")
    private Date registDate;

    /**
     * 条款报备批号
     */
    @TableField("report_no")
    private String reportNo;

    /**
     * 条款报备日期
     */
    @TableField("report_date")
    private Date reportDate;

    /**
     * 条款留存批号
     */
    @TableField("record_no")
    private String recordNo;

    /**
     * 条款留存日期
     */
    @TableField("record_date")
    private Date recordDate;

    /**
     * 条款生效日期
     */
    @TableField("valid_date")
    private Date validDate;

    /**
     * 条款失效日期
     */
    @TableField("invalid_date")
    private Date invalidDate;

    /**
     * 条款文本文件id
     */
    @TableField("clause_text_file_id")
    private String clauseTextFileId;

    /**
     * 条款文本文件名称
     */
    @TableField("clause_text_file_name")
    private String clauseTextFileName;

    public static final String CLAUSE_ID = "clause_id";

    public static final String ARTICLE_CODE = "article_code";

    public static final String ARTICLE_NAME = "article_name";

    public static final String ARTICLE_ENAME = "article_ename";

    public static final String REGIST_NO = "regist_no";

    public static final String REGIST_DATE = "regist_date";

    public static final String REPORT_NO = "report_no";

    public static final String REPORT_DATE = "report_date";

    public static final String RECORD_NO = "record_no";

    public static final String RECORD_DATE = "record_date";

    /**
     * VALID_DATE and INVALID_DATE name the two columns that bound the clause's validity period.
     */
    public static final String VALID_DATE = "valid_date";

    public static final String INVALID_DATE = "invalid_date";

    /**
     * The file id column is held as a String, unlike the Long clause_id, so it takes text values.
     */
    public static final String CLAUSE_TEXT_FILE_ID = "clause_text_file_id";

    public static final String CLAUSE_TEXT_FILE_NAME = "clause_text_file_name";


}
