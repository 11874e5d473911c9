/*
 * Carries one evaluation detail entry as plain data, with Lombok-generated accessors, equality, an
 * all-fields constructor and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class EvaluateDetailDTO {

    private Integer evaluateTemplateDetailId;
    private String serialNo;
    private String evaluateContent;
    private String beEvaluateResultCode;
    private String beEvaluateResultName;
    private Double beEvaluateScore;

}
