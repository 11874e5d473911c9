/*
 * Query response whose body is a plain String, not a typed DTO.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.response;

import lombok.Data;

@Data
public class EvaluateQueryResponse {

    private String body;
}
