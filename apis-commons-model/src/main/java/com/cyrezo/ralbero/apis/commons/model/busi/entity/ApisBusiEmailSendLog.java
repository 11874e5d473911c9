/*
 * Holds one email send record as a MyBatis-Plus entity. Each field maps to a column through
 * @TableField, and Lombok generates the accessors, equality that includes BaseEntity fields, and
 * setters that return this so calls can be chained. The four-argument constructor fills in the
 * message parts and marks the record as unsent, and the send counters and times are then set
 * through the setters.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * <p>
 * 新邮件发送记录表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@ToString
@NoArgsConstructor
public class ApisBusiEmailSendLog extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 创建一条未发送、发送次数为0的邮件记录
     */
    public ApisBusiEmailSendLog(String subject, String content, String emailTo, String emailCc) {
        // Declaring this constructor removes the implicit no-argument one, so a no-argument
        // constructor is also declared for mappers and deserializers.
        this.subject = subject;
        this.content = content;
        this.emailTo = emailTo;
        this.emailCc = emailCc;
        // Per the field's documentation, "0" means not yet sent; the status is a string, so it is
        // compared as text, not as a number.
        this.sendStatus = "0";
        // The send count starts at zero while lastSendTime and sendTime stay null, so a new record
        // shows no send attempt yet.
        this.sendStep = 0;

    }

    /**
     * 邮件发送次数
     */
    @TableField("send_step")
    private Integer sendStep;

    /**
     * 邮件最后一次发送时间
     */
    @TableField("last_send_time")
    private Date lastSendTime;

    /**
     * 邮件主题
     */
    @TableField("subject")
    private String subject;

    /**
     * 邮件内容文本
     */
    @TableField("content")
    private String content;

    /**
     * 邮件收件箱
     */
    @TableField("email_to")
    private String emailTo;

    /**
     * cc邮件收件箱
     */
    @TableField("email_cc")
    private String emailCc;

    /**
     * 邮件发送结果（0-未发送）
     */
    @TableField("send_status")
    private String sendStatus;

    /**
     * 邮件发送时间
     */
    @TableField("send_time")
    private Date sendTime;

    public static final String SEND_STEP = "send_step";

    public static final String LAST_SEND_TIME = "last_send_time";

    public static final String SUBJECT = "subject";

    public static final String CONTENT = "content";

    public static final String EMAIL_TO = "email_to";

    public static final String EMAIL_CC = "email_cc";

    public static final String SEND_STATUS = "send_status";

    public static final String SEND_TIME = "send_time";

}
