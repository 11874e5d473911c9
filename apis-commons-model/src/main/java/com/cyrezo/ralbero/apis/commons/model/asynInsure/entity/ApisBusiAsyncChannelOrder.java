/*
 * Holds one row of the apis_busi_async_channel_order table as a MyBatis-Plus entity: a consumer
 * request's identifiers and timing, the channel's order and plan details, and the resulting
 * policy, premium, status and response time. Lombok generates the accessors, and each setter
 * returns this so values can be set in one chained expression. The string constants repeat the
 * column names from the field annotations so query code can name columns without retyping them.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Because of callSuper, fields inherited from BaseEntity count in equals and hashCode, so rows
 * that match here but differ in base fields are not equal.
 */
@TableName("apis_busi_async_channel_order")
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisBusiAsyncChannelOrder extends BaseEntity {
    /**
     * A fixed serial version keeps serialized forms readable across compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    // 服务编码
    @TableField(value = "request_type")
    private String requestType;
    // consumer请求报文的唯一序列号
    @TableField(value = "request_id")
    private String requestId;
    // consumer请求的时间
    @TableField("request_time")
    private LocalDateTime requestTime;
    // consumer 的编码
    @TableField("user_code")
    private String userCode;
    // 渠道商编码
    @TableField("agency_code")
    private String agencyCode;
    // 渠道商订单号
    @TableField("agency_policy_ref")
    private String agencyPolicyRef;
    // 投保的标的代码
    @TableField("plan_code")
    private String planCode;
    // 签单日期
    @TableField("issue_date")
    private LocalDateTime issueDate;
    // 保险生效日期
    @TableField("effective_date")
    private LocalDateTime effectiveDate;
    // 保险失效日期
    @TableField("expire_date")
    private LocalDateTime expireDate;
    // 旅游目的地
    @TableField("destination")
    private String destination;
    // 被保险人数量
    @TableField("group_size")
    private Integer groupSize;
    // 备注
    @TableField("remark")
    private String remark;
    // 总保费
    @TableField("total_premium")
    private BigDecimal totalPremium;
    // 保单号
    @TableField("policy_ref")
    private String policyRef;
    // 投保单号
    @TableField("proposal_no")
    private String proposalNo;
    // 电子保单地址
    @TableField("ePolicy_url")
    private String epolicyUrl;
    // 状态
    @TableField("status")
    private String status;
    // 渠道商消息序列号
    @TableField("consumer_seq_no")
    private String consumerSeqNo;
    // 响应时间
    @TableField("response_time")
    private LocalDateTime responseTime;

    /**
     * Each constant must equal the value in its field's TableField annotation; renaming a column
     * means changing both, or queries built from the constant name the old column.
     */
    public static final String REQUEST_TYPE = "request_type";
    public static final String REQUEST_ID = "request_id";
    public static final String REQUEST_TIME = "request_time";
    public static final String USER_CODE = "user_code";
    public static final String AGENCY_CODE = "agency_code";
    public static final String AGENCY_POLICY_REF = "agency_policy_ref";
    public static final String PLAN_CODE = "plan_code";
    public static final String ISSUE_DATE = "issue_date";
    public static final String EFFECTIVE_DATE = "effective_date";
    public static final String EXPIRE_DATE= "expire_date";
    public static final String DESTINATION= "destination";
    public static final String GROUP_SIZE= "group_size";
    public static final String REMARK= "remark";
    public static final String TOTAL_PREMIUM= "total_premium";
    public static final String POLICY_REF= "policy_ref";
    public static final String PROPOSAL_NO= "proposal_no";
    /**
     * This column keeps its mixed case, unlike the field name epolicyUrl, so the constant cannot
     * be derived from the field name.
     */
    public static final String EPOLICY_URL= "ePolicy_url";
    public static final String STATUS= "status";
    public static final String CONSUMER_SEQ_NO= "consumer_seq_no";
    public static final String RESPONSE_TIME= "response_time";
}
