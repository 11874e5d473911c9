/*
 * Holds the body of a push request: a new apply number together with the full policy payload.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class PushPolicyDetailRequestDTO {

    private String newApplyNo;
    private PushPolicyDTO policy;
}
