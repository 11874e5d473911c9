/*
 * Holds a signed payment notification for a policy: the agency, policy reference, payment method,
 * pay time, gateway serial number, trade status, message and signature. Lombok generates the
 * accessors, a builder and the constructors. A hand-written constructor covers the case where only
 * four of the fields are known up front.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor

public class CommentNotifyResponseDTO {

    /**
     * 渠道代码，否
     */
    private String agencyCode;

    /**
     * 签单投保单号，是
     */
    private String policyRef;

    /**
     * 总保费，否
     */
    private String totalPremium;

    /**
     * 支付方式，是
     */
    private String paymentMethod;

    /**
     * 核心异步通知URL，否
     */
    private String notifyUrl;

    /**
     * 前端页面跳转URL，否
     */
    private String returnUrl;

    /**
     * 第三方支付网关流水号，否
     */
    private String paymentGatewaySn;

    /**
     * 支付时间，是
     */
    private String payTime;

    /**
     * 交易状态，否
     */
    private String tradeStatus;

    /**
     * 交易信息，否
     */
    private String msg;

    /**
     * 签名，是
     */
    private String sign;

    /**
     * This constructor sets only these four fields. totalPremium, notifyUrl, returnUrl,
     * paymentGatewaySn, tradeStatus, msg and sign stay null until their setters are called.
     */
    public CommentNotifyResponseDTO(String agencyCode, String policyRef, String paymentMethod, String payTime) {
        this.agencyCode = agencyCode;
        this.policyRef = policyRef;
        this.paymentMethod = paymentMethod;
        this.payTime = payTime;
    }

}
