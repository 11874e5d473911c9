/*
 * Pairs a request head with a quote-price body, and Lombok supplies accessors and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class QuotePriceServiceRequest {
    private RequestHeadDTO requestHead;

    private QuotePriceServiceRequestDTO requestBody;
}
