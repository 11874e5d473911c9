/*
 * Maps one stored underwrite result row for a guarantee order through MyBatis-Plus, holding the
 * order and proposal numbers, a pass flag ("1" or "2" per the constants), the underwrite message
 * and time, and push tracking fields (status, step, last push time, error). Lombok generates
 * getters, setters that return this so calls can chain, and equals/hashCode that also compare
 * BaseEntity's fields.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * 承保结果日志(ApisBusiGuaranteeUnderwriteResultLog)
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisBusiGuaranteeUnderwriteResultLog extends BaseEntity {

    /** 是否承保通过标志-是 **/
    public static final String UNDERWRITE_FLAG_YES = "1";

    /** 是否承保通过标志-否 **/
    public static final String UNDERWRITE_FLAG_NO= "2";

    private static final long serialVersionUID = 1L;

    /**
     * 订单号
     */
    @TableField(value = "order_no")
    private String orderNo;

    /**
     * 投保单号
     */
    @TableField(value = "proposalNo")
    private String proposalNo;

    /**
     * 是否承保通过（1是，2否）
     */
    @TableField(value = "underwrite_flag")
    private String underwriteFlag;

    /**
     * 核保异常信息
     */
    @TableField(value = "underwrite_msg")
    private String underwriteMsg;

    /**
     * 核保时间
     */
    @TableField(value = "underwrite_time")
    private LocalDateTime underwriteTime;

    /**
     * 推送状态
     */
    @TableField(value = "push_status")
    private String pushStatus;

    /**
     * 推送步骤
     */
    @TableField(value = "push_step")
    private Integer pushStep;

    /**
     * 最后推送时间
     */
    @TableField(value = "last_push_time")
    private LocalDateTime lastPushTime;

    /**
     * 错误信息
     */
    @TableField(value = "err_msg")
    private String errMsg;

    public static final String ORDER_NO = "order_no";
    /**
     * This column name is camel case rather than snake case, so queries must use it exactly as
     * written.
     */
    public static final String PROPOSALNO = "proposalNo";
    public static final String UNDERWRITE_FLAG = "underwrite_flag";
    public static final String UNDERWRITE_MSG = "underwrite_msg";
    public static final String UNDERWRITE_TIME = "underwrite_time";
    public static final String PUSH_STATUS = "push_status";
    public static final String PUSH_STEP = "push_step";
    public static final String LAST_PUSH_TIMES = "last_push_time";
    public static final String ERR_MSG = "err_msg";

}
