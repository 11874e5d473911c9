package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * @description 支付合同对象
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PaymentContractResponseBodyDTO implements Serializable {
    /**
     * 平台支付申请号
     */
    private String payApplyNo;

    /**
     * 支付地址
     */
    private String requestUrl;

    /**
     * 合作商网关支付单号(动态支付单号)
     */
    private String outTradeNo;

}
