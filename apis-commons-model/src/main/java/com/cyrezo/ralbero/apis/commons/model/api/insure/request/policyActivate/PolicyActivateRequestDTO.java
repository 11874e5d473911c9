/*
 * Flat payload of order, payment and amount fields for activating a policy, carried as the
 * requestBody of PolicyActivateServiceRequest.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates accessors, equals, hashCode, toString and a builder. Any field may stay null,
 * because nothing here validates or defaults values.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PolicyActivateRequestDTO {
    //保单号
    private String businessNo;
    //集团唯一订单号
    private String platformSerialNumber;
    //支付方式
    private String paymentMethod;
    //支付时间
    private Date payTime;
    //下单金额
    private BigDecimal premium;
    //自有订单号
    private String orderNo;
    //代理人编码
    private String agentCode;
    //业务类型
    private String businessType;
    //支付申请书号
    private String applyNo;
    //累计总金额
    private BigDecimal totalPremium;
    //调整金额
    private BigDecimal adjustmentPremium;
    //支付单号
    private String payApplyNo;
}
