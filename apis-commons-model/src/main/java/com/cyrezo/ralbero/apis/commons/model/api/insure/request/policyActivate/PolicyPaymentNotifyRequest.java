/*
 * Envelope for a payment notification: the shared request header plus a body that names the
 * business document and its type.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyPaymentNotifyRequest implements Serializable {
    // 请求头
    private RequestHeadDTO requestHead;

    /**
     * Holds only the business number and type, not the payment details.
     */
    private PolicyPaymentNotifyResultRequestParams requestBody;
}
