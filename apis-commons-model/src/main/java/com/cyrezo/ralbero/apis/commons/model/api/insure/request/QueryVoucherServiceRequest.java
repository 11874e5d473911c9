/*
 * Pairs a header with a voucher query body; with no no-args constructor, instances come only from
 * the builder or the all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class QueryVoucherServiceRequest {
    private RequestHeadDTO requestHead;
    private QueryVoucherServiceRequestDTO requestBody;
}
