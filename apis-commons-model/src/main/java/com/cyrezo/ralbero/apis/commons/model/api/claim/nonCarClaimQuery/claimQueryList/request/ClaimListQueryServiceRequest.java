/*
 * List query request with a same-package RequestHeadDTO head and a ClaimQueryInfoDTO body; detail
 * requests reuse this head type.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimListQueryServiceRequest {

    private RequestHeadDTO head;

    private ClaimQueryInfoDTO body;
}
