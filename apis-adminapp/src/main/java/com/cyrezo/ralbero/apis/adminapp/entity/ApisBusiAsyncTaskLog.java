/*
 * Maps one asynchronous task record per row onto table columns through MyBatis-Plus annotations.
 * Each row holds the type, business key, current status, retry count, last run time, error text,
 * target URL, content, remark and related id. Its fields and column names are the same as those of
 * ApisBusiAnalysisTaskLog. The retry count is a boxed Integer, so an unset value reads as null,
 * not zero.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * Because callSuper is true, equality and hashing also include the BaseEntity fields. Setting
 * chain to true makes every setter return this.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class ApisBusiAsyncTaskLog extends BaseEntity {
    private static final long serialVersionUID = 1L;
    /**
     * 任务来源，区分是哪一类任务
     */
    @TableField(value = "push_type")
    private String pushType;

    /**
     * 任务业务key
     */
    @TableField(value = "business_key")
    private String businessKey;

    /**
     * 任务当前状态
     */
    @TableField(value = "push_status")
    private String pushStatus;

    /**
     * 重试推送次数
     */
    @TableField(value = "push_step")
    private Integer pushStep;

    /**
     * 最后一次执行时间
     */
    @TableField(value = "last_push_time")
    private Date lastPushTime;

    /**
     * 错误信息
     */
    @TableField(value = "err_msg")
    private String errMsg;

    /**
     * 本次处理目标地址
     */
    @TableField(value = "push_target_url")
    private String pushTargetUrl;

    /**
     * 推送内容
     */
    @TableField(value = "push_content")
    private String pushContent;

    /**
     * 备注
     */
    @TableField(value = "remark")
    private String remark;

    /**
     * 关联主表id
     */
    @TableField(value = "related_id")
    private Long relatedId;

    /**
     * These column-name strings mirror the TableField values, so keep both in step when a column
     * changes.
     */
    public static final String PUSH_TYPE = "push_type";

    public static final String BUSINESS_KEY = "business_key";

    public static final String PUSH_STATUS = "push_status";

    public static final String PUSH_STEP = "push_step";

    public static final String LAST_PUSH_TIME = "last_push_time";

    public static final String ERR_MSG = "err_msg";

    public static final String PUSH_TARGET_URL = "push_target_url";

    public static final String PUSH_CONTENT = "push_content";

    public static final String REMARK = "remark";

    public static final String RELATED_ID = "related_id";
}
