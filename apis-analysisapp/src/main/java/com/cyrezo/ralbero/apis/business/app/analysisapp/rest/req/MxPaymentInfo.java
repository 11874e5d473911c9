package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import java.time.LocalDateTime;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 保单支付信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class MxPaymentInfo {

    /**
     * 支付方式
     */
    @NotBlank(message = "支付方式不能为空")
    private String paymentMode;

    /**
     * 支付平台订单号
     */
    @NotBlank(message = "支付平台订单号不能为空")
    private String transactionId;

    /**
     * 支付金额
     */
    @NotNull(message = "支付金额不能为空")
    private Integer paymentAmount;

    /**
     * 支付完成时间
     */
    @NotNull(message = "支付完成时间不能为空")
    private LocalDateTime payTime;
}
