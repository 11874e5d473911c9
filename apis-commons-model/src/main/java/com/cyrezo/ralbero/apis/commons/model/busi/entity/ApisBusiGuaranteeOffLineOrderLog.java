/*
 * Holds one persisted record of an underwriting push for an insurance policy: its policy and
 * proposal numbers, risk and plan codes, the validity, signing and underwriting times, the
 * premium, and the push outcome (status, step, last push time, error message). Lombok generates
 * the accessors, with setters that return the instance so they can be chained, and equals/hashCode
 * that also compare the BaseEntity fields. The string constants repeat the @TableField column
 * names so queries can name columns as text.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 承保推送日志(ApisBusiGuaranteeOffLineOrderLog)
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisBusiGuaranteeOffLineOrderLog extends BaseEntity {

    /**
     * Fixed at 1 so serialized log records stay compatible when fields are added. Changing it
     * makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 保单号
     */
    @TableField(value = "policy_no")
    private String policyNo;

    /**
     * 投保单号
     */
    @TableField(value = "proposal_no")
    private String proposalNo;

    /**
     * 险种代码
     */
    @TableField(value = "risk_code")
    private String riskCode;

    /**
     * 产品代码
     */
    @TableField(value = "plan_code")
    private String planCode;

    /**
     * 生效日期
     */
    @TableField(value = "start_date")
    private LocalDateTime startDate;

    /**
     * 失效日期
     */
    @TableField(value = "end_date")
    private LocalDateTime endDate;

    /**
     * 签单日期
     */
    @TableField(value = "sign_date")
    private LocalDateTime signDate;

    /**
     * 核保时间
     */
    @TableField(value = "underwrite_time")
    private LocalDateTime underwriteTime;

    /**
     * 保费
     */
    @TableField(value = "premium")
    private BigDecimal premium;

    /**
     * 推送状态
     */
    @TableField(value = "push_status")
    private String pushStatus;

    /**
     * 最后推送时间
     */
    @TableField(value = "last_push_time")
    private LocalDateTime lastPushTime;

    /**
     * 推送步骤
     */
    @TableField(value = "push_step")
    private Integer pushStep;

    /**
     * 错误信息
     */
    @TableField(value = "err_msg")
    private String errMsg;

    public static final String POLICY_NO = "policy_no";
    public static final String PROPOSAL_NO = "proposal_no";
    public static final String RISK_CODE = "risk_code";
    public static final String PLAN_CODE = "plan_code";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String SIGN_DATE = "sign_date";
    public static final String UNDERWRITE_TIME = "underwrite_time";
    /**
     * The premium column is mapped to a BigDecimal field, so comparisons against this column work
     * on exact decimal amounts.
     */
    public static final String PREMIUM = "premium";
    public static final String PUSH_STATUS = "push_status";
    public static final String PUSH_STEP = "push_step";
    /**
     * The constant name ends in TIMES, but the value is the singular last_push_time, the same
     * column that lastPushTime maps to.
     */
    public static final String LAST_PUSH_TIMES = "last_push_time";
    public static final String ERR_MSG = "err_msg";

}
