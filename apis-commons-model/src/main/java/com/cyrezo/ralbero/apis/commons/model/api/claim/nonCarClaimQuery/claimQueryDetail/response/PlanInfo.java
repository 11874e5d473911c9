/*
 * Holds one plan's code and name for a claim detail response.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Only the builder or the two-argument constructor can create it, because no no-argument
 * constructor exists.
 */
@Builder
@Data
@AllArgsConstructor
public class PlanInfo {
    /**
     * 险种代码
     */
    private String planCode;
    /**
     * 险种名称
     */
    private String planName;
}
