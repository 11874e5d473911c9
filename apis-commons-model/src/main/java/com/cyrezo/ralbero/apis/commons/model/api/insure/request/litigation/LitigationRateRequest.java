/*
 * Pairs a request head with a rate query body. With no no-args constructor, instances come only
 * from the builder or the all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class LitigationRateRequest {

    private RequestHeadDTO requestHead;

    private LitigationRateRequestDTO requestBody;

}
