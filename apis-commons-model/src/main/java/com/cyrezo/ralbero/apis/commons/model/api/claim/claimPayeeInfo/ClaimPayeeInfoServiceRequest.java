/*
 * Request wrapper holding only a ClaimPayeeInfoRequestDTO body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimPayeeInfo;

import lombok.Data;

@Data
public class ClaimPayeeInfoServiceRequest {

    private ClaimPayeeInfoRequestDTO body;
}
