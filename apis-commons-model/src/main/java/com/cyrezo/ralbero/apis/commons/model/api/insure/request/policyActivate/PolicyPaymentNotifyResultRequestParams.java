/*
 * Minimal notification body that identifies a business document by its number and type, with
 * Lombok-generated accessors, builder and constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyPaymentNotifyResultRequestParams {
    // 业务单号
    private String businessNo;
    // 业务类型
    private String businessType;
}
