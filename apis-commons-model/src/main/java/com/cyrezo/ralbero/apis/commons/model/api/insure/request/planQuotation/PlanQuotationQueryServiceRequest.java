/*
 * Wraps a plan quotation query as a request envelope, pairing a shared request head with the query
 * body; Lombok supplies accessors, a builder and an all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.planQuotation;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class PlanQuotationQueryServiceRequest {

    private RequestHeadDTO requestHead;
    private PlanQuotationQueryRequestDTO requestBody;

}
