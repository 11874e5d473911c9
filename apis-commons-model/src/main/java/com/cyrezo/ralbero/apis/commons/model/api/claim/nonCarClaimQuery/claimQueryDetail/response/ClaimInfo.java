/*
 * Claim number plus claim, end-case and cancel times; the Dates are stored by reference, so
 * holders sharing one Date see each other's changes.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimInfo {

    private Date claimTime;

    private String claimNo;

    private Date endCaseTime;

    private Date cancelTime;
}
