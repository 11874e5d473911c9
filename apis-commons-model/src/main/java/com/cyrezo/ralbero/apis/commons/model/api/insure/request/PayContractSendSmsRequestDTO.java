package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付合同发送短信
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PayContractSendSmsRequestDTO {

    // 保单号
    private String policyNo;

    // 投保人姓名
    private String appliName;

    // 手机号
    private String mobilePhone;

    // 短信中的金额
    private String amount;
}
