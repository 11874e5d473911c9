/*
 * Save request whose body is an EvaluateVO itself, headed by the evaluate package's
 * RequestHeadDTO.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request;

import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.EvaluateVO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.RequestHeadDTO;
import lombok.Data;

@Data
public class EvaluateSaveRequest {

    private RequestHeadDTO head;

    private EvaluateVO body;
}
