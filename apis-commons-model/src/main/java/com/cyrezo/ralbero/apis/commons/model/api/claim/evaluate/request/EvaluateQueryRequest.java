/*
 * Evaluate query request; its head is the evaluate package's RequestHeadDTO, not the regist one.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request;

import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.RequestHeadDTO;
import lombok.Data;

@Data
public class EvaluateQueryRequest {

    private RequestHeadDTO head;

    private EvaluateQueryRequestDTO body;
}
