package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Envelope whose only content is the save payload; requestBody may be null.
 */
@Builder
@Data
@AllArgsConstructor
public class InstallmentPayRecordSaveServiceRequest {

    private InstallmentPayRecordSaveRequestDTO requestBody;
}
