/*
 * Maps one row of table apis_busi_mx_sub_suminsured_order through MyBatis-Plus, where each field
 * is bound to the column named in its @TableField. Each row records one request to adjust an
 * insured person's sum insured: request identity and timing, contract and policy numbers,
 * endorsement amounts and effective times, payment details, and the status-change and response
 * outcome. Lombok generates getters and setters, and the setters return this so calls can be
 * chained. Equality and hash code also include the fields inherited from BaseEntity. The string
 * constants at the end repeat the column names for code that refers to columns by name.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 二次调整参保人金额订单表实体类
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@TableName("apis_busi_mx_sub_suminsured_order")
public class ApisBusiMxSubSuminsuredOrder extends BaseEntity {

    /**
     * Java serialization checks this value when reading back a stored instance, so changing it
     * makes copies written before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 请求业务类型,新增:NEW，减员:REDUCE,三个月内旅服险：THREE_MONTHS_SUOPLEMENT_POLICY
     */
    @TableField("request_type")
    private String requestType;

    /**
     * 请求序列号：调用数据平台的用户名 + 当前时间戳(yyyyMMddHHmmss)
     */
    @TableField("request_id")
    private String requestId;

    /**
     * 请求时间
     */
    @TableField("request_time")
    private LocalDateTime requestTime;

    /**
     * 渠道标志
     */
    @TableField("company_id")
    private String companyId;

    /**
     * 理赔状态
     */
    @TableField("claim_status")
    private String claimStatus;

    /**
     * 磨针系统主险合同号
     */

    @TableField("mx_contract_no")
    private String mxContractNo;

    /**
     * 主险合同号
     */

    @TableField("contract_no")
    private String contractNo;

    /**
     * 磨针系统主险保单号
     */
    @TableField("mx_policy_no")
    private String mxPolicyNo;

    /**
     * 参保人key
     */
    @TableField("pk")
    private String pk;

    /**
     * 原保单号
     */
    @TableField("policy_no")
    private String policyNo;

    /**
     * 批单号
     */
    @TableField("endorse_no")
    private String endorseNo;

    /**
     * 新增/减员的生效时间：yyyy-MM-ddHH:mm:ss
     */
    @TableField("trans_time")
    private LocalDateTime transTime;

    /**
     * 批改生效时间：yyyy-MM-ddHH:mm:ss
     */
    @TableField("endorse_effective_time")
    private LocalDateTime endorseEffectiveTime;

    /**
     * 投保订单号
     */
    @TableField("order_no")
    private String orderNo;

    /**
     * 变更保费
     */
    @TableField("endorse_premium")
    private BigDecimal endorsePremium;

    /**
     * 变更的保额
     */
    @TableField("endorse_face_amount")
    private BigDecimal endorseFaceAmount;

    /**
     * 支付交易号，取自支付宝联机交易查询接口的alipay_order_number
     */
    @TableField("transaction_no")
    private String transactionNo;

    /**
     * 支付宝联机交易查询接口结果status为finished则从支付宝联机交易查询接口transfer_amount中拿到，反之，磨针系统即可定义为任意值，保费全退则传“-1”
     */
    @TableField("transfer_amount")
    private BigDecimal transferAmount;

    /**
     * 付款时间，借用支付宝联机交易查询接口中的最后一个status变成finished的时间
     */
    @TableField("payment_time")
    private LocalDateTime paymentTime;

    /**
     * 批改类型
     */
    @TableField("endorse_type")
    private String endorseType;

    /**
     * 退款金额
     */
    @TableField("refund_premium")
    private BigDecimal refundPremium;

    /**
     * 请求磨针修改订单状态时间,格式要求：yyyy-MM-ddHH:mm:ss
     */
    @TableField("status_chg_time")
    private LocalDateTime statusChgTime;

    /**
     * 操作结果
     */
    @TableField("status_chg_result")
    private String statusChgResult;

    /**
     * 操作结果描述
     */
    @TableField("status_chg_comment")
    private String statusChgComment;

    /**
     * 数据平台响应时间
     */
    @TableField("response_time")
    private LocalDateTime responseTime;

    /**
     * 结果码
     */
    @TableField("result_code")
    private String resultCode;

    /**
     * 结果信息
     */
    @TableField("result_msg")
    private String resultMsg;

    /**
     * 项目代码
     */
    @TableField("project_code")
    private String projectCode;

    public static final String REQUEST_TYPE = "request_type";

    public static final String REQUEST_ID = "request_id";

    public static final String REQUEST_TIME = "request_time";

    public static final String COMPANY_ID = "company_id";

    public static final String CLAIM_STATUS = "claim_status";

    public static final String MX_CONTRACT_NO = "mx_contract_no";

    public static final String CONTRACT_NO = "contract_no";

    public static final String MX_POLICY_NO = "mx_policy_no";

    /**
     * The pk column holds the insured person's key; nothing in this class marks it as the table's
     * id, so MyBatis-Plus maps it as an ordinary column here.
     */
    public static final String PK = "pk";

    public static final String POLICY_NO = "policy_no";

    public static final String ENDORSE_NO = "endorse_no";

    public static final String TRANS_TIME = "trans_time";

    public static final String ENDORSE_EFFECTIVE_TIME = "endorse_effective_time";

    public static final String ORDER_NO = "order_no";

    public static final String ENDORSE_PREMIUM = "endorse_premium";

    public static final String ENDORSE_FACE_AMOUNT = "endorse_face_amount";

    public static final String TRANSACTION_NO = "transaction_no";

    /**
     * Like the other money columns, transfer_amount maps to a BigDecimal field, so amounts keep
     * their exact decimal scale instead of being rounded as floating-point values.
     */
    public static final String TRANSFER_AMOUNT = "transfer_amount";

    public static final String PAYMENT_TIME = "payment_time";

    public static final String ENDORSE_TYPE = "endorse_type";

    public static final String REFUND_PREMIUM = "refund_premium";

    /**
     * The status_chg columns hold the time, result and comment of one status-change request; the
     * next three hold the data platform's response time and its result code and message.
     */
    public static final String STATUS_CHG_TIME = "status_chg_time";

    public static final String STATUS_CHG_RESULT = "status_chg_result";

    public static final String STATUS_CHG_COMMENT = "status_chg_comment";

    public static final String RESPONSE_TIME = "response_time";

    public static final String RESULT_CODE = "result_code";

    public static final String RESULT_MSG = "result_msg";

    public static final String PROJECT_CODE = "project_code";

}
