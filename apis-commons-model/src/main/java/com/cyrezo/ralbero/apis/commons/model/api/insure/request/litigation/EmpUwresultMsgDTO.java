/*
 * Holds one underwriting result for a policy or an endorsement, with premiums, insured amounts,
 * reference numbers, a result code and an underwriting flag, plus the employee data attached to
 * it. Lombok generates the accessors, the builder and both constructors, and the all-args
 * constructor takes the fields in declaration order.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EmployeeInformationDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 保单核保信息 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EmpUwresultMsgDTO {
  /** 总保费 */
  private BigDecimal totalPremium;
  /** 批单号 */
  private String endorseNo;
  /** 保单类型 */
  private String type;
  /** 代理机构 */
  private String agencyCode;
  /** 状态 */
  private String status;
  /** 总保额 */
  private BigDecimal sumAmount;
  /** 保单号 */
  private String policyRef;
  /** 调整保费 */
  private BigDecimal adjustmentPremium;
  /** 000000：成功 100000:失败 111000:核保未通过 */
  private String code;
  /** 消息提示 */
  private String msg;
  /** 质检码 */
  private String policyNo;
  /** 保单信息类型 0:批改，1:保单 */
  private String msgType;
  /** 核保结果,0:自核通过，1:待核保,2:核保拒绝，当前核保结果。门店未核保通过，要重新进行核保 */
  private String underwriteFlag;
  /** 核保返回结果描述 */
  private String underwritemsg;
  /** 投保单号 */
  private String proposalNo;
  /** 总投保单号 */
  private String applyNo;
  /** 代理机构保单号 */
  private String agencyPolicyRef;
  /** 保单状态 */
  private String policyStatus;

  /**
   * Even without an access modifier, Lombok still gives this field a getter, a setter and a
   * builder method, and it is the last all-args constructor argument.
   */
  EmployeeInformationDTO employeeInformationDTO;
}
