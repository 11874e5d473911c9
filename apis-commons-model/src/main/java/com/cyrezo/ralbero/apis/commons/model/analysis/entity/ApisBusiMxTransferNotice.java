/*
 * Holds one transfer-notice record as a MyBatis-Plus entity. It covers the request metadata,
 * merchant and project codes, payment time and amount, the external transaction number, and the
 * response code and message, on top of whatever BaseEntity contributes. Lombok generates getters,
 * setters that return this for chaining, toString, and equals/hashCode that also fold in
 * BaseEntity's fields. Each field maps to the column named in its @TableField, and the string
 * constants at the end repeat those column names.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 转账通知信息记录表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisBusiMxTransferNotice extends BaseEntity {

    /**
     * A fixed serial version keeps Java serialization from rejecting stored instances after the
     * class is recompiled without layout changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 请求类型
     */
    @TableField("request_type")
    private String requestType;

    /**
     * 请求id
     */
    @TableField("request_id")
    private String requestId;

    /**
     * 请求时间
     */
    @TableField("request_time")
    private LocalDateTime requestTime;

    /**
     * 商户号
     */
    @TableField("company_id")
    private String companyId;

    /**
     * 项目代码
     */
    @TableField("project_code")
    private String projectCode;

    /**
     * 账单类型
     */
    @TableField("bill_type")
    private String billType;

    /**
     * 收款时间
     */
    @TableField("payment_time")
    private LocalDateTime paymentTime;

    /**
     * 本笔总金额
     */
    @TableField("payment_amt")
    private BigDecimal paymentAmt;

    /**
     * 外部交易流水号
     */
    @TableField("transaction_no")
    private String transactionNo;

    /**
     * Mapped to total_number but held as a String, so any arithmetic or numeric comparison on it
     * first needs parsing.
     */
    @TableField("total_number")
    private String totalNumber;

    /**
     * 通知应答时间
     */
    @TableField("response_time")
    private LocalDateTime responseTime;

    /**
     * 应答结果码
     */
    @TableField("result_code")
    private String resultCode;

    /**
     * 应答结果描述
     */
    @TableField("result_msg")
    private String resultMsg;

    /**
     * mx项目代码
     */
    @TableField("mx_project_code")
    private String mxProjectCode;

    public final static String REQUEST_TYPE = "request_type";
    public final static String REQUEST_ID = "request_id";
    public final static String REQUEST_TIME = "request_time";
    public final static String COMPANY_ID = "company_id";
    public final static String PROJECT_CODE = "project_code";
    public final static String BILL_TYPE = "bill_type";
    public final static String PAYMENT_TIME = "payment_time";
    public final static String PAYMENT_AMT = "payment_amt";
    public final static String TRANSACTION_NO = "transaction_no";
    public final static String TOTAL_NUMBER = "total_number";
    public final static String RESPONSE_TIME = "response_time";
    public final static String RESULT_CODE = "result_code";
    public final static String RESULT_MSG = "result_msg";
    public final static String MX_PROJECT_CODE = "mx_project_code";
}
