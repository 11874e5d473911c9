/*
 * Pairs a ClaimResponseHeadDTO head with the completion body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.Data;

@Data
public class ClaimDataCompletionResponse {

    private ClaimResponseHeadDTO head;

    private ClaimDataCompletionResponseDTO body;
}
