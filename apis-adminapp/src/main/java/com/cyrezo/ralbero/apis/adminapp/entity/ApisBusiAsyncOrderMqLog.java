/*
 * Maps one message-log row onto table columns with MyBatis-Plus. A row holds a status code,
 * request and response summaries, policy and order numbers, and a remark. Lombok supplies
 * accessors whose setters return the object for chaining.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class ApisBusiAsyncOrderMqLog extends BaseEntity {

    private static final long serialVersionUID = 1L;
    /**
     * These status codes are strings, so compare them to the status field with equals, not with
     * ==.
     */
    public static String MESSAGE_STATUS_SEND_OK = "1";
    public static String MESSAGE_STATUS_CONSUME_SUCCESS = "2";
    public static String MESSAGE_STATUS_CONSUME_FAIL = "3";
    /**
     * 状态 1发送成功 2消费成功 3消费失败
     */
    @TableField(value = "status")
    private String status;

    /**
     * 入参 摘要
     */
    @TableField(value = "request_content")
    private String requestContent;

    /**
     * 返回参数 摘要
     */
    @TableField(value = "response_content")
    private String responseContent;

    /**
     * 保单号码
     */
    @TableField(value = "policy_no")
    private String policyNo;

    /**
     * 订单号码
     */
    @TableField(value = "order_no")
    private String orderNo;

    /**
     * 备注说明
     */
    @TableField(value = "remark")
    private String remark;

    /**
     * These column-name constants must stay equal to the TableField values above. Note that STATUS
     * names the column, not a status code.
     */
    public static final String STATUS = "status";

    public static final String REQUEST_CONTENT = "request_content";

    public static final String RESPONSE_CONTENT = "response_content";

    public static final String POLICY_NO = "policy_no";

    public static final String ORDER_NO = "order_no";

    public static final String REMARK = "remark";
}
