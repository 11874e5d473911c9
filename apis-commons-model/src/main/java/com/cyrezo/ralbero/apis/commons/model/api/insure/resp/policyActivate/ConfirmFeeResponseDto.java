package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 功能描述: 第三方支付结果确认
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ConfirmFeeResponseDto implements Serializable {

    /**
     * 保险公司投保单号
     */
    private String bizNo;
}
