/*
 * List query response with a same-package ResponseHeadDTO head and ClaimListQueryResponseDTO body;
 * ClaimDetailResponse reuses this head type.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimListQueryResponse {

    private ResponseHeadDTO head;

    private ClaimListQueryResponseDTO body;
}
