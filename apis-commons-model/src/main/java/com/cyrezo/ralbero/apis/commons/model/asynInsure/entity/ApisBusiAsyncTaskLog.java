/*
 * Maps one row of apis_busi_async_task_log to a MyBatis-Plus entity describing a push by its type,
 * business key, status, step, last push time, error text, target URL, content, remark and related
 * id. It holds no logic of its own. Lombok supplies chained setters and equality that includes the
 * BaseEntity fields, and each String constant names the column of the field after it for use in
 * query wrappers.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@TableName("apis_busi_async_task_log")
public class ApisBusiAsyncTaskLog extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public static final String PUSH_TYPE = "push_type";
    @TableField("push_type")
    private String pushType;

    public static final String BUSINESS_KEY = "business_key";
    @TableField("business_key")
    private String businessKey;

    public static final String PUSH_STATUS = "push_status";
    @TableField("push_status")
    private String pushStatus;

    /**
     * pushStep and relatedId are boxed types, so they read as null rather than zero when their
     * column is empty.
     */
    public static final String PUSH_STEP = "push_step";
    @TableField("push_step")
    private Integer pushStep;

    public static final String LAST_PUSH_TIME = "last_push_time";
    @TableField("last_push_time")
    private LocalDateTime lastPushTime;

    public static final String ERR_MSG = "err_msg";
    @TableField("err_msg")
    private String errMsg;

    public static final String PUSH_TARGET_URL = "push_target_url";
    @TableField("push_target_url")
    private String pushTargetUrl;

    public static final String PUSH_CONTENT = "push_content";
    @TableField("push_content")
    private String pushContent;

    public static final String REMARK = "remark";
    @TableField("remark")
    private String remark;

    public static final String RELATED_ID = "related_id";
    @TableField("related_id")
    private Long relatedId;
}
