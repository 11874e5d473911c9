/*
 * Empty holder; @Data adds only equals, hashCode and toString here.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.Data;

@Data
public class DflossPersBillDetailInfo {

}
