package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付提交接口 PaymentApplyServiceResponseBodyDTO.java
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PaymentApplyServiceResponseBodyDTO {

    /**
     * 支付渠道请求标识<br/>
     * <li>若为微信余额支付、招商银行一网通支付，payAppid不为空，payMethod为空，appletFlag、appletData为空；</li>
     * <li>若为微信扫码支付、微信公众号支付、微信小程序支付、银联快捷支付、银联扫码支付，payAppid、payMethod不为空；</li>
     * <li>若为微信公众号支付，appletFlag、appletData为空；</li>
     * <li>若为微信小程序支付，appletFlag、appletData不为空。</li>
     */
    private String payAppid;

    /**
     * 支付方式<br/>
     * <li>449 微信扫码支付</li>
     * <li>441 微信公众号支付</li>
     * <li>442 微信小程序支付 </li>
     * <li>435 微信余额支付</li>
     * <li>437 银联快捷支付</li>
     * <li>438 银联扫码支付</li>
     * <li>133 招商银支付</li>
     */
    private String payMethod;

    /**
     * 商户号号（小程序使用的商户号）
     */
    private String appletFlag;

    /**
     * 小程序传入参<br/>
     * 注意: 当payMethod为442（微信小程序支付）时才有该返回参数，当payMethod为449（微信扫码支付）、441（微信公众号支付）、435（微信余额支付）时不会有该返回参数
     */
    private String appletData;

}
