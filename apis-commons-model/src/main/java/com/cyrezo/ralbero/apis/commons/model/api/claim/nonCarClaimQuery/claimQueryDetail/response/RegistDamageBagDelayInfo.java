/*
 * Carries the planned and actual baggage pickup times for a claim report as java.util.Date values,
 * which stay null if the builder leaves them unset.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * nonCarClaim查询行李延误信息(registDamageBagDelayInfo)
 *
 */
@Data
@Builder
@AllArgsConstructor
public class RegistDamageBagDelayInfo {
    private Date planPickupTime;
    private Date actualPickupTime;
}
