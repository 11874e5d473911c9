/*
 * Holds one channel insurance order row for MyBatis-Plus, mapping each field through @TableField
 * to a snake_case column and inheriting the common columns from BaseEntity. Beside the fields,
 * string constants repeat the column names so query conditions can name columns without literal
 * strings; when a column is renamed, the annotation and the matching constant must change
 * together. Lombok generates the accessors, equals and hashCode.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * With chain set, each Lombok setter returns this, so calls can be chained, e.g. new
 * ApisBusiChannelOrder().setChannelCode(c).setOrderNo(n); callSuper makes two orders equal only if
 * the BaseEntity fields match as well as the ones declared here.
 */
@Accessors(chain = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class ApisBusiChannelOrder extends BaseEntity {

    /**
     * A fixed serialization version, so adding fields here does not by itself change the version
     * id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 业务主键
     */
    @TableField("business_key")
    private String businessKey;

    /**
     * 渠道标识
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 业务员代码
     */
    @TableField("agent_code")
    private String agentCode;

    /**
     * 产品编码
     */
    @TableField("product_code")
    private String productCode;

    /**
     * 方案代码
     */
    @TableField("plan_code")
    private String planCode;

    /**
     * 方案名称
     */
    @TableField("plan_name")
    private String planName;

    /**
     * 渠道订单号
     */
    @TableField("order_no")
    private String orderNo;

    /**
     * 出单状态
     */
    @TableField("status")
    private String status;

    /**
     * 保单号
     */
    @TableField("policy_no")
    private String policyNo;

    /**
     * 投保单号
     */
    @TableField("proposal_no")
    private String proposalNo;

    /**
     * 保单密码
     */
    @TableField("p_no")
    private String pNo;

    /**
     * 请求时间
     */
    @TableField("request_time")
    private LocalDateTime requestTime;

    /**
     * 核保时间
     */
    @TableField("proposal_time")
    private LocalDateTime proposalTime;

    /**
     * 承保时间
     */
    @TableField("policy_time")
    private LocalDateTime policyTime;

    /**
     * 完成时间
     */
    @TableField("finished_time")
    private LocalDateTime finishedTime;

    /**
     * 保单起期
     */
    @TableField("start_date")
    private LocalDateTime startDate;

    /**
     * 保单止期
     */
    @TableField("end_date")
    private LocalDateTime endDate;

    /**
     * 续保保单号
     */
    @TableField("renewal_policy_no")
    private String renewalPolicyNo;

    /**
     * 保额
     */
    @TableField("amount")
    private BigDecimal amount;

    /**
     * 保费
     */
    @TableField("premium")
    private BigDecimal premium;

    /**
     * 支付单号
     */
    @TableField("pay_no")
    private String payNo;

    /**
     * 支付时间
     */
    @TableField("pay_time")
    private LocalDateTime payTime;

    /**
     * 支付方式
     */
    @TableField("pay_type")
    private String payType;

    /**
     * 分期标准
     */
    @TableField("pay_numbers")
    private Integer payNumbers;

    /**
     * 赠险种类
     */
    @TableField("gift_type")
    private String giftType;

    /**
     * 请求系统来源
     */
    @TableField("system_source")
    private String systemSource;

    /**
     * 通知渠道回调地址
     */
    @TableField("notify_url")
    private String notifyUrl;

    /**
     * 请求人员姓名
     */
    @TableField("request_user")
    private String requestUser;


    public static final String BUSINESS_KEY = "business_key";

    public static final String CHANNEL_CODE = "channel_code";

    public static final String AGENT_CODE = "agent_code";

    public static final String PRODUCT_CODE = "product_code";

    public static final String PLAN_CODE = "plan_code";

    public static final String PLAN_NAME = "plan_name";

    public static final String ORDER_NO = "order_no";

    public static final String STATUS = "status";

    public static final String POLICY_NO = "policy_no";

    public static final String PROPOSAL_NO = "proposal_no";

    /**
     * Column for the pNo field; Lombok derives the accessor names getPNo and setPNo from that
     * field name.
     */
    public static final String P_NO = "p_no";

    /**
     * The time columns here map to LocalDateTime fields, and start_date and end_date do too, so
     * they carry a time of day despite their names.
     */
    public static final String REQUEST_TIME = "request_time";

    public static final String PROPOSAL_TIME = "proposal_time";

    public static final String POLICY_TIME = "policy_time";

    public static final String FINISHED_TIME = "finished_time";

    public static final String START_DATE = "start_date";

    public static final String END_DATE = "end_date";

    public static final String RENEWAL_POLICY_NO = "renewal_policy_no";

    public static final String AMOUNT = "amount";

    public static final String PREMIUM = "premium";

    public static final String PAY_NO = "pay_no";

    public static final String PAY_TIME = "pay_time";

    public static final String PAY_TYPE = "pay_type";

    public static final String PAY_NUMBERS = "pay_numbers";

    public static final String GIFT_TYPE = "gift_type";

    public static final String SYSTEM_SOURCE = "system_source";

    public static final String NOTIFY_URL = "notify_url";
    /**
     * Unlike its neighbours this holds the value "1", not a column name, so it belongs in the
     * value position of a condition rather than the column position.
     */
    public static final String JFEE_FLAG_Y = "1";

    /**
     * Maps to requestUser, the last field declared; the column constants follow field order, with
     * the flag above as the only entry out of that pattern.
     */
    public static final String REQUEST_USER = "request_user";

}
