/*
 * Wraps an instalment payment record DTO as the body of a service request.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InstallmentPayRecordSaveServiceRequest {

    /**
     * This field is null until it is set.
     */
    private InstallmentPayRecordSaveRequestDTO requestBody;
}
