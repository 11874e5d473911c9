/*
 * Carries the inputs for one refund calculation: the policy, its cancellation details, the object
 * to calculate, and a separate policy detail record. There is no no-args constructor, so instances
 * come from the builder or the all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@AllArgsConstructor
@Data
public class RefundCalculateServiceRequestDTO {

    private PolicyDTO policy;

    private CancellationInfoDTO cancellationInfo;

    private RefundCalculateObjectDTO refundCalculateObject;

    /**
     * Fully qualified because it is the resp-package PolicyDTO, which shares its simple name with
     * the type of the policy field.
     */
    private com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO policyDetail;
}
