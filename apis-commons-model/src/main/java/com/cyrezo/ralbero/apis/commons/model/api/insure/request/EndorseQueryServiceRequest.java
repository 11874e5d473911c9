/*
 * Pairs a RequestHeadDTO with an EndorseQueryRequestDTO body, in the same header-plus-body shape
 * as the price service request.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EndorseQueryServiceRequest {

    private RequestHeadDTO requestHead;

    private EndorseQueryRequestDTO requestBody;

}
