/*
 * Entity for message-queue processing log rows, pairing request and response content with policy
 * and order numbers, a remark and a status code. Lombok generates chained accessors, and equality
 * includes the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 消息队列处理日志表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiAsyncOrderMqLog extends BaseEntity{

    private static final long serialVersionUID=1L;

    /**
     * 消息发送状态 1:发送成功，2:消费成功，3:消费失败
     */
    @TableField("status")
    private String status;

    /**
     * 请求内容
     */
    @TableField("request_content")
    private String requestContent;

    /**
     * 响应内容
     */
    @TableField("response_content")
    private String responseContent;

    @TableField("policy_no")
    private String policyNo;

    @TableField("order_no")
    private String orderNo;

    @TableField("remark")
    private String remark;

    public static final String STATUS = "status";

    public static final String REQUEST_CONTENT = "request_content";

    public static final String RESPONSE_CONTENT = "response_content";

    public static final String POLICY_NO = "policy_no";

    public static final String ORDER_NO = "order_no";

    public static final String REMARK = "remark";

    /**
     * Status codes are held as Strings, so comparisons against the status field must use equals
     * rather than ==.
     */
    public static String MESSAGE_STATUS_SEND_OK = "1";
    public static String MESSAGE_STATUS_CONSUME_SUCCESS = "2";
    public static String MESSAGE_STATUS_CONSUME_FAIL = "3";
}
