/*
 * Maps one row of a push-log table to an object through MyBatis-Plus, with each field tied to its
 * snake_case column by @TableField. The fields record what was pushed, to which target URL, for
 * which business key and related id, with its status, attempt count, last and next push times and
 * any error message. Lombok generates accessors, and chained setters return the same object so
 * several fields can be set in one expression. Equality and hash code include the BaseEntity
 * fields as well as these. The string constants repeat the column names so query conditions can
 * refer to columns without literals.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 任务推送日志
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiTaskLog extends BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * 推送类型
     */
    @TableField(value = "push_type")
    private String pushType;

    /**
     * 业务标识
     */
    @TableField(value = "business_key")
    private String businessKey;

    /**
     * 推送状态
     */
    @TableField(value = "push_status")
    private String pushStatus;

    /**
     * 任务执行次数
     */
    @TableField(value = "push_step")
    private Integer pushStep;

    /**
     * 下次推送时间
     */
    @TableField(value = "next_push_time")
    private LocalDateTime nextPushTime;

    /**
     * 最后推送时间
     */
    @TableField(value = "last_push_time")
    private LocalDateTime lastPushTime;

    /**
     * 推送失败时的返回信息
     */
    @TableField(value = "err_msg")
    private String errMsg;

    /**
     * 推送目标地址
     */
    @TableField(value = "push_target_url")
    private String pushTargetUrl;

    /**
     * 推送内容信息
     */
    @TableField(value = "push_content")
    private String pushContent;

    /**
     * 扩展备注信息
     */
    @TableField(value = "remark")
    private String remark;

    /**
     * 其他表主键 id
     */
    @TableField(value = "related_id")
    private Long relatedId;
    /**
     * 推送类型
     */
    public static final String PUSH_TYPE = "push_type";
    /**
     * 业务标识
     */
    public static final String BUSINESS_KEY = "business_key";
    /**
     * 推送状态
     */
    public static final String PUSH_STATUS = "push_status";
    /**
     * 任务执行次数
     */
    public static final String PUSH_STEP = "push_step";
    /**
     * 下次推送时间
     */
    public static final String NEXT_PUSH_TIME = "next_push_time";
    /**
     * 最后推送时间
     */
    public static final String LAST_PUSH_TIME = "last_push_time";
    /**
     * 推送失败时的返回信息
     */
    public static final String ERR_MSG = "err_msg";
    /**
     * 推送目标地址
     */
    public static final String PUSH_TARGET_URL = "push_target_url";
    /**
     * 推送内容信息
     */
    public static final String PUSH_CONTENT = "push_content";
    /**
     * 扩展备注信息
     */
    public static final String REMARK = "remark";
    /**
     * 其他表主键 id
     */
    public static final String RELATED_ID = "related_id";


}
