package com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付信息
 *
 */

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PaymentInfoDTO implements Serializable {

    // 实际支付金额
    private BigDecimal premium;

    // 支付方式
    private String paymentMethod;

    // 交易流水号
    private String platformSerialNumber;

    // 实际交易时间
    private Date payTime;

}
