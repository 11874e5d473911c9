/*
 * Body-only wrapper around a ClaimRegistInfoRequestDTO, with no head.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimRegistInfo;

import lombok.Data;

@Data
public class ClaimRegistInfoServiceRequest {

    private ClaimRegistInfoRequestDTO body;
}
