/*
 * Groups four string query fields; Lombok supplies accessors, equality, an all-fields constructor
 * and a builder, but no no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class EvaluateQueryRequestDTO {

    private String registNo;
    private String claimNo;
    private String policyNo;
    private String templateCode;

}
