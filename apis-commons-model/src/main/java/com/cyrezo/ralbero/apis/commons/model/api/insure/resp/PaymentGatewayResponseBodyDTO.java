/*
 * Holds a gateway payment result as Serializable data: the platform application number, a
 * signature value, and separate payment targets for web, mobile and applet use.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 网关缴费支付单号
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PaymentGatewayResponseBodyDTO implements Serializable {
    /**
     * 平台支付申请号
     */
    private String payApplyNo;

    private String checkNo; //电子签名

    /**
     * 支付地址
     */
    private String url;

    private String mobilePayUrl; // 移动支付地址

    private String appletData; // 小程序支付
}
