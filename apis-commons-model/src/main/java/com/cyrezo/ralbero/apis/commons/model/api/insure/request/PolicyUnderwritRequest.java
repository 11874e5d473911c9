/*
 * Pairs a request head with a quote-price body as one underwriting request, with Lombok-generated
 * accessors, constructors and builder.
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
public class PolicyUnderwritRequest {

    private RequestHeadDTO requestHead;

    private QuotePriceServiceRequestDTO requestBody;
}
