/*
 * Wraps one ClaimQueryInfoDTO as the query body; with no no-argument constructor, instances come
 * only from the builder or the one-field constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.core;

import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimQueryInfoDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@AllArgsConstructor
@Builder
@ToString
public class ClaimListQueryBodyDTO {

    private ClaimQueryInfoDTO claimQueryInfo;
}
