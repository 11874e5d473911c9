/*
 * Wraps one ClaimQueryInfo as the body of a claim detail query request; Lombok generates
 * accessors, a builder and an all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.request.core;

import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.request.ClaimQueryInfo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 财产险案件详细信息 Data Transfer Object
 */
@Data
@Builder
@AllArgsConstructor
public class ClaimDetailBodyDTO {

    private ClaimQueryInfo claimQueryInfo;

}
