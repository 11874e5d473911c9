/*
 * Claim detail response using the list query response's ResponseHeadDTO as head and a
 * ClaimBaseInfo body, so list and detail replies share a head type.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ResponseHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimDetailResponse {

    private ResponseHeadDTO head;

    private ClaimBaseInfo body;
}
