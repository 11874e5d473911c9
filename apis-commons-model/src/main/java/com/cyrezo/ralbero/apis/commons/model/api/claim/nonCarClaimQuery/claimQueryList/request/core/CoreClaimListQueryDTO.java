/*
 * Core-side list query request, pairing the service request's RequestHeadDTO with a
 * ClaimListQueryBodyDTO body, so one head object can be passed from service request to core
 * request.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.core;

import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CoreClaimListQueryDTO {

    private RequestHeadDTO head;

    private ClaimListQueryBodyDTO body;
}
