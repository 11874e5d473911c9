/*
 * Holds one row of an add-coverage order exchange in a MyBatis-Plus entity, with the request
 * metadata, the policy and endorsement identifiers, the endorsement amounts, the payment details,
 * the returned result and the plan data side by side. Lombok generates the accessors. Setters
 * return this, so calls can be chained. Equality and hashCode also include the fields inherited
 * from BaseEntity. The string constants repeat the column names, so query wrappers can refer to
 * columns without hard-coded literals.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 高端医疗加保订单请求对象记录
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisBusiMxAddSuminsuredOrder extends BaseEntity {

    /**
     * Fixed serialization version inherited from the Serializable contract of the base type;
     * change it only if a stored serialized form should stop being readable.
     */
    private static final long serialVersionUID=1L;

    /**
     * 请求类型
     */
    @TableField("request_type")
    private String requestType;

    /**
     * 请求ID
     */
    @TableField("request_id")
    private String requestId;

    /**
     * 请求时间
     */
    @TableField("request_time")
    private LocalDateTime requestTime;

    /**
     * 公司编号
     */
    @TableField("company_id")
    private String companyId;

    /**
     * 项目编号
     */
    @TableField("project_code")
    private String projectCode;

    /**
     * MX签批单号
     */
    @TableField("mx_contract_no")
    private String mxContractNo;

    /**
     * 主附险（牵头方）批单号
     */
    @TableField("contract_no")
    private String contractNo;

    /**
     * MX保单号
     */
    @TableField("mx_policy_no")
    private String mxPolicyNo;

    /**
     * MX投保单号
     */
    @TableField("pk")
    private String pk;

    /**
     * 合作方的保单号
     */
    @TableField("policy_no")
    private String policyNo;

    /**
     * 批文号
     */
    @TableField("endorse_no")
    private String endorseNo;

    /**
     * 批改生效日期
     */
    @TableField("endorse_effective_time")
    private LocalDateTime endorseEffectiveTime;

    /**
     * MX订单号
     */
    @TableField("order_no")
    private String orderNo;

    /**
     * 批改保费
     */
    @TableField("endorse_premium")
    private BigDecimal endorsePremium;

    /**
     * 批改保额
     */
    @TableField("endorse_face_amount")
    private BigDecimal endorseFaceAmount;

    /**
     * 备用金
     */
    @TableField("allowance_fee")
    private BigDecimal allowanceFee;

    /**
     * 保费版本回传标识
     */
    @TableField("premium_version")
    private String premiumVersion;

    /**
     * 支付方式
     */
    @TableField("payment_mode")
    private String paymentMode;

    /**
     * 交易流水号
     */
    @TableField("transaction_id")
    private String transactionId;

    /**
     * 支付金额
     */
    @TableField("payment_amount")
    private BigDecimal paymentAmount;

    /**
     * 支付时间
     */
    @TableField("pay_time")
    private LocalDateTime payTime;

    /**
     * 响应时间
     */
    @TableField("response_time")
    private LocalDateTime responseTime;

    /**
     * 返回code
     */
    @TableField("result_code")
    private String resultCode;

    /**
     * 返回信息
     */
    @TableField("result_msg")
    private String resultMsg;

    /**
     * 批改后方案号
     */
    @TableField("plan_code")
    private String planCode;

    /**
     * 方案名称
     */
    @TableField("plan_name")
    private String planName;

    /**
     * MX方案号
     */
    @TableField("mx_project_code")
    private String mxProjectCode;

    public static final String REQUEST_TYPE = "request_type";

    public static final String REQUEST_ID = "request_id";

    public static final String REQUEST_TIME = "request_time";

    public static final String COMPANY_ID = "company_id";

    public static final String PROJECT_CODE = "project_code";

    public static final String MX_CONTRACT_NO = "mx_contract_no";

    public static final String CONTRACT_NO = "contract_no";

    public static final String MX_POLICY_NO = "mx_policy_no";

    public static final String PK = "pk";

    public static final String POLICY_NO = "policy_no";

    public static final String ENDORSE_NO = "endorse_no";

    public static final String ENDORSE_EFFECTIVE_TIME = "endorse_effective_time";

    public static final String ORDER_NO = "order_no";

    /**
     * These amount columns are BigDecimal, and Lombok's equals compares BigDecimal with equals,
     * which is scale-sensitive: 1.0 and 1.00 make two otherwise identical entities unequal.
     */
    public static final String ENDORSE_PREMIUM = "endorse_premium";

    public static final String ENDORSE_FACE_AMOUNT = "endorse_face_amount";

    public static final String ALLOWANCE_FEE = "allowance_fee";

    public static final String PREMIUM_VERSION = "premium_version";

    public static final String PAYMENT_MODE = "payment_mode";

    public static final String TRANSACTION_ID = "transaction_id";

    public static final String PAYMENT_AMOUNT = "payment_amount";

    public static final String PAY_TIME = "pay_time";

    /**
     * The response columns below this point are filled from the reply, while the request columns
     * above describe the outgoing call; both halves live in one row.
     */
    public static final String RESPONSE_TIME = "response_time";

    public static final String RESULT_CODE = "result_code";

    public static final String RESULT_MSG = "result_msg";

    public static final String PLAN_CODE = "plan_code";

    public static final String PLAN_NAME = "plan_name";

    public static final String MX_PROJECT_CODE = "mx_project_code";

}
