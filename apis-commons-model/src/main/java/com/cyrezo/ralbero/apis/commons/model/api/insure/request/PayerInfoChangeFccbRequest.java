/*
 * Pairs a request head with a payer-info-change body in one Lombok data object, built by builder
 * or setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PayerInfoChangeFccbRequest {
    private RequestHeadDTO requestHead;
    private PayerInfoChangeRequestDTO requestBody;
}
