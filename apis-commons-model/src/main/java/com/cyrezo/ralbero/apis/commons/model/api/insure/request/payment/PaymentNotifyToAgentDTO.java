/*
 * Request body that reports a payment result to an agency: the policy and channel order
 * references, premium, payment method, callback and return addresses, gateway serial number, time,
 * status, message and signature. Lombok generates the accessors, equals, hashCode, toString, a
 * builder and both constructors, so the object can be built fluently or filled by a deserializer.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 支付平台通知核心支付结果请求报文Body
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PaymentNotifyToAgentDTO implements Serializable {

    /**
     * 保单订单号
     */
    private String policyRef;

    /**
     * 渠道编码
     */
    private String agencyCode;

    /**
     * 总保费
     */
    private String totalPremium;

    /**
     * 支付方式
     */
    private String paymentMethod;

    /**
     * 异步通知地址
     */
    private String notifyUrl;

    /**
     * 前端页面跳转地址
     */
    private String returnUrl;

    /**
     * 内部流水号
     */
    private String paymentGatewaySn;

    /**
     * 支付时间
     */
    private String payTime;

    /**
     * 交易状态
     */
    private String tradeStatus;

    /**
     * 消息
     */
    private String msg;
    /**
     * 签名
     */
    private String sign;

    /**
     * 批单号
     */
    private String endorsementNo;
    /**
     * 标准保单渠道订单号
     */
    private String orderNo;

    /**
     * Per-policy breakdown of the notification. Each entry's premium is a BigDecimal, while
     * totalPremium above is a String, so comparing them needs a conversion.
     */
    private List<PaymentNotifyToAgentPolicyInfoDTO> policyList;
}
