/*
 * Carries the list of claim entries returned by a claim-list query; @Data supplies the accessors,
 * and the list stays null until it is set.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response;

import java.util.List;
import lombok.Data;

@Data
public class ClaimListQueryResponseDTO {

    private List<ClaimListInfo> claimInfoList;
}
