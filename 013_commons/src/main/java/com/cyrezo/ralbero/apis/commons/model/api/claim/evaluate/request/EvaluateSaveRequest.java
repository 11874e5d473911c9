package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request;

import lombok.Data;

@Data
public class EvaluateSaveRequest {

}
