/*
 * Entity for a consumed message record holding topic, consumer group, message text, an error flag
 * and two times; unlike most entities here it does not extend BaseEntity.
 */
package com.cyrezo.ralbero.apis.commons.model.msg.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Log of a consumed MQ message.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class ApisMsgMqlogs implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId("id")
    private Long id;

    @TableField("topic")
    private String topic;

    @TableField("consumer_group")
    private String consumerGroup;

    @TableField("message")
    private String message;

    @TableField("error_flag")
    private String errorFlag;

    /**
     * create_time has no fill setting here, unlike in BaseEntity, and it uses Date while
     * releaseTime uses LocalDateTime.
     */
    @TableField("create_time")
    private Date createTime;

    @TableField("release_time")
    private LocalDateTime releaseTime;
}
