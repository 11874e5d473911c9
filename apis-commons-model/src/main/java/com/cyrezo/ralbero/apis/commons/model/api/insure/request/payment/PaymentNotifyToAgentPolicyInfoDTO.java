/*
 * One policy's reference and premium, used as an entry in the notification's policy list. Lombok
 * supplies a builder, accessors and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 交易支付回盘信息
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PaymentNotifyToAgentPolicyInfoDTO implements Serializable {
    private String policyRef;
    private BigDecimal premium;
}
