/*
 * Pairs a response head with a rate result body, mirroring the head/body layout of
 * LitigationRateRequest.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class LitigationRateResponse {

    private BaseResponse responseHead;

    private LitigationRateResponseDTO responseBody;
}
