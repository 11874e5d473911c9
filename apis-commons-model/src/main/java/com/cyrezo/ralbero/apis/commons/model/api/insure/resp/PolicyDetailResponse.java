/*
 * Pairs a response head with a policy detail body; Lombok generates accessors, builder and
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class PolicyDetailResponse {
    private ResponseHeadDTO responseHead;
    private PolicyDetailResponseDTO responseBody;
}
