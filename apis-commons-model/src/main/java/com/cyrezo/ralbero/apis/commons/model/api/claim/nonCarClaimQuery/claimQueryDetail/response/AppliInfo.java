/*
 * Pairs an appliCode with its appliName as plain strings, using Lombok accessors, equality, a
 * builder and an all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class AppliInfo {

    private String appliCode;

    private String appliName;
}
