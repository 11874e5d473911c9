/*
 * Pairs the shared response head with a quote-price-correction body; with no no-args constructor,
 * instances come only from the builder or the all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class CorrectQuotePriceServiceResponse {

    private ResponseHeadDTO responseHead;

    private CorrectQuotePriceServiceResponseDTO responseBody;
}
