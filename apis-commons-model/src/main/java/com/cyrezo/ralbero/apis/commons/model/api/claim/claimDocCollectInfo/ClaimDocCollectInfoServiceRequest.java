/*
 * Body-only request wrapper around a ClaimDocInforRequestDTO, with Lombok accessors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimDocCollectInfo;

import lombok.Data;

@Data
public class ClaimDocCollectInfoServiceRequest {

    private ClaimDocInforRequestDTO body;
}
