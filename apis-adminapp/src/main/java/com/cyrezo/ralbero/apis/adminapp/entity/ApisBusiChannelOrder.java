/*
 * Maps one row of a channel order table to a Java object through MyBatis-Plus, with each field
 * bound to its column by @TableField and further columns inherited from BaseEntity. Lombok's @Data
 * generates the accessors, and @Accessors(chain = true) makes each setter return this, so an order
 * can be filled in one chained expression. @EqualsAndHashCode(callSuper = true) brings the
 * superclass fields into equality, so two orders match only when both their own and their
 * inherited values match. Each Date field carries a yyyy-MM-dd HH:mm:ss pattern, so Spring can
 * bind request parameters written with both date and time into it. The string constants at the end
 * repeat the column names for hand-built queries.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 渠道订单 Entity
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisBusiChannelOrder extends BaseEntity {

    /**
     * Fixed so that adding or reordering fields does not change the value Java would otherwise
     * compute; it only matters if the class is serializable through BaseEntity.
     */
    private static final long serialVersionUID = 1L;

    /** 业务编码*/
    @TableField(value = "business_key")
    private String businessKey;

    /** 渠道代码*/
    @TableField(value = "channel_code")
    private String channelCode;

    /** 代理人代码*/
    @TableField(value = "agent_code")
    private String agentCode;

    /** 产品代码*/
    @TableField(value = "product_code")
    private String productCode;

    /** 计划代码*/
    @TableField(value = "plan_code")
    private String planCode;

    /** 计划名称*/
    @TableField(value = "plan_name")
    private String planName;

    /** 订单号*/
    @TableField(value = "order_no")
    private String orderNo;

    /** 业务流程状态*/
    @TableField(value = "status")
    private String status;

    /** 保单号*/
    @TableField(value = "policy_no")
    private String policyNo;

    /** 投保单号*/
    @TableField(value = "proposal_no")
    private String proposalNo;

    /** 投保号*/
    @TableField(value = "p_no")
    private String pNo;

    /** 申请时间*/
    @TableField(value = "request_time")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date requestTime;

    /** 投保时间*/
    @TableField(value = "proposal_time")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date proposalTime;

    /** 保单生成时间*/
    @TableField(value = "policy_time")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date policyTime;

    /** 订单完成时间*/
    @TableField(value = "finished_time")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date finishedTime;

    /** 期交保单起始日期*/
    @TableField(value = "start_date")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startDate;

    /** 期交保障终止日期*/
    @TableField(value = "end_date")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endDate;

    /** 续保保单号*/
    @TableField(value = "renewal_policy_no")
    private String renewalPolicyNo;

    /**
     * Unlike its neighbours this field has no label; like premium it is a BigDecimal, so values
     * keep exact decimal digits and should be compared with compareTo, since equals also compares
     * scale and treats 1.0 and 1.00 as different.
     */
    @TableField(value = "amount")
    private BigDecimal amount;

    /** 保费*/
    @TableField(value = "premium")
    private BigDecimal premium;

    /** 缴费单号*/
    @TableField(value = "pay_no")
    private String payNo;

    /** 缴纳时间*/
    @TableField(value = "pay_time")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date payTime;

    /** 缴费方式*/
    @TableField(value = "pay_type")
    private String payType;

    /** 缴费期数*/
    @TableField(value = "pay_numbers")
    private Integer payNumbers;

    /** 请求人*/
    @TableField(value = "request_user")
    private String requestUser;

    // region sql fields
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
     * Names p_no, the column of field pNo, which is separate from proposal_no on the line above.
     */
    public static final String P_NO = "p_no";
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
    /**
     * Column of payNumbers, the only Integer field in the entity, so a query value for it should
     * be numeric rather than text.
     */
    public static final String PAY_NUMBERS = "pay_numbers";
    /**
     * Last constant in the list; a column added to the entity needs a matching constant here if
     * callers build their queries from these names.
     */
    public static final String REQUEST_USER = "request_user";
    // endregion
}
