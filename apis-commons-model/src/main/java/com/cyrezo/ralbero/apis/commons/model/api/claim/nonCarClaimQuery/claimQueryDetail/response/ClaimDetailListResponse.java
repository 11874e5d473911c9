/*
 * Detail list response with only a ClaimBaseInfoListBody body and no head, built through Lombok.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimDetailListResponse {

    private ClaimBaseInfoListBody body;
}
