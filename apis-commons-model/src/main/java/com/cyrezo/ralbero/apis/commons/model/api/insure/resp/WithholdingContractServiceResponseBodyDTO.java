package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户协议签约返回数据实体
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WithholdingContractServiceResponseBodyDTO {

    /**
     * 签约跳转路径
     */
    private String requestUrl;

    /**
     * 支付申请号
     */
    private String payApplyNo;

    /**
     * 商户支付流水号
     */
    private String outTradeNo;

}
