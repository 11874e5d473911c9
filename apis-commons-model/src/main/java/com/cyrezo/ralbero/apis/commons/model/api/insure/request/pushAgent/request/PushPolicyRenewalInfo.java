package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 保单续保信息
 *
 */
@Data
@Builder
@AllArgsConstructor
public class PushPolicyRenewalInfo{

    /** 是否自动续保 */
    private String autoTransRenewFlag;

    /** 是否允许自动扣款 */
    private String autoDeduction;

}
