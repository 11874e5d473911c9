/*
 * Stores one request-message log entry in the table named by @TableName, with Lombok supplying
 * accessors, chained setters and equality that includes BaseEntity fields. The string constants
 * repeat the snake_case column names.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 请求报文日志表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@TableName("apis_busi_reqMsg_log")
public class ApisBusiReqmsgLog extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("policy_no")
    private String policyNo;

    @TableField("log_content")
    private String logContent;

    @TableField("api_code")
    private String apiCode;

    @TableField("order_no")
    private String orderNo;

    /**
     * log_type and log_content are free-form strings, and this class enforces no fixed set of
     * values for them.
     */
    @TableField("log_type")
    private String logType;



    public static final String POLICY_NO = "policy_no";

    public static final String LOG_CONTENT = "log_content";

    public static final String API_CODE = "api_code";

    public static final String ORDER_NO = "order_no";

    public static final String LOG_TYPE = "log_type";

}
