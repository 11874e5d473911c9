/*
 * Maps one row of installment payment data to a MyBatis-Plus entity, with each field bound to a
 * snake_case column through @TableField. Lombok supplies the accessors, and the string constants
 * below repeat those column names for use in query conditions.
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
 * Equality and hash codes include the fields inherited from BaseEntity as well as those declared
 * here, so two orders that differ only in inherited fields are not equal.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class ApisBusiChannelInstallmentOrder extends BaseEntity {
  /**
   * Keeps the serialized form's version fixed, and changing it breaks deserialization of instances
   * serialized earlier.
   */
  private static final long serialVersionUID = 1L;

  /** 支付流水号 */
  @TableField("order_no")
  private String orderNo;

  /** 渠道代码 */
  @TableField("channel_code")
  private String channelCode;

  /** 保单号 */
  @TableField("policy_no")
  private String policyNo;

  /** 分期总次数 */
  @TableField("pay_count")
  private Integer payCount;

  /** 支付时间 */
  @TableField("pay_time")
  private LocalDateTime payTime;

  /** 支付金额 */
  @TableField("current_premium")
  private BigDecimal currentPremium;

  /** 合同id */
  @TableField("contract_id")
  private Integer contractId;

  /** 当前期数 */
  @TableField("current_pay_no")
  private Integer currentPayNo;


  /** 本期缴费截止日期 */
  @TableField("due_date")
  private LocalDateTime dueDate;

  /** 本期缴费起期 */
  @TableField("start_date")
  private LocalDateTime startDate;

  /** 本期缴费止期 */
  @TableField("end_date")
  private LocalDateTime endDate;


  /** 原始账单截止日期 */
  @TableField("origin_due_date")
  private LocalDateTime originDueDate;

  /** 账单宽限期 */
  @TableField("gr_acep_period")
  private String gracepperiod;

  /** 支付状态 */
  @TableField("pay_status")
  private String payStatus;

  /**
   * 支付失败原因
   */
  @TableField("pay_fail_reason")
  private String payFailReason;


  public static final String ORDER_NO = "order_no";
  public static final String CHANNEL_CODE = "channel_code";
  public static final String POLICY_NO = "policy_no";
  public static final String PAY_COUNT = "pay_count";
  public static final String PAY_TIME = "pay_time";
  public static final String CURRENT_PREMIUM = "current_premium";
  public static final String CONTRACT_ID = "contract_id";
  public static final String CURRENT_PAY_NO = "current_pay_no";

  /**
   * GR_ACEP_PERIOD pairs with the gracepperiod field even though their Java names differ.
   */
  public static final String DUE_DATE = "due_date";
  public static final String START_DATE = "start_date";
  public static final String END_DATE = "end_date";
  public static final String ORIGIN_DUE_DATE = "origin_due_date";
  public static final String GR_ACEP_PERIOD = "gr_acep_period";
  public static final String PAY_STATUS = "pay_status";
  public static final String PAY_FAIL_REASON = "pay_fail_reason";
}
