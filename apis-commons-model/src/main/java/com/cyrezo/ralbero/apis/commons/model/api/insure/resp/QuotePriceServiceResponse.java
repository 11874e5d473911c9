/*
 * Pairs a response head with a price quote body, in the same shape as the voucher response
 * wrapper.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Builder
@Data
public class QuotePriceServiceResponse {
    private ResponseHeadDTO responseHead;
    private QuotePriceServiceResponseDTO responseBody;
}
