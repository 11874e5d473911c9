/*
 * Wraps a list of claim base info entries as a response body, with Lombok-generated accessors,
 * equality, toString, all-arguments constructor and builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@Builder
public class ClaimBaseInfoListBody {
    private List<ClaimBaseInfo> claimBaseInfoList;
}
