/*
 * Asks to cancel manual underwriting for one order; validation rejects a blank agencyPolicyRef.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 取消人工核保请求
 */
@Data
public class ManUnderwriteCancelRequest {
    @NotBlank(message = "第三方渠道公司请求订单号不能为空")
    private String agencyPolicyRef;
}
