/*
 * Core-side claim detail request: the list query's RequestHeadDTO as head and a ClaimDetailBodyDTO
 * body, so service and core detail requests share one head type.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.request.core;

import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimDetailDTO {

    private RequestHeadDTO head;

    private ClaimDetailBodyDTO body;
}
