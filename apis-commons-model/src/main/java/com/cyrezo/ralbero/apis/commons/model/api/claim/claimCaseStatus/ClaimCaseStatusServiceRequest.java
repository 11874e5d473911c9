/*
 * Request wrapper holding only a body, with no header field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimCaseStatus;

import lombok.Data;

@Data
public class ClaimCaseStatusServiceRequest {

    private ClaimCaseStatusRequestDTO body;
}
