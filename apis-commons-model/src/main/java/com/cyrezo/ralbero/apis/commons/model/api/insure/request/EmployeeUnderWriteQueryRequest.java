/*
 * Two-part request envelope: a shared request head plus the underwriting query body with policy
 * identifiers.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class EmployeeUnderWriteQueryRequest {
    private RequestHeadDTO requestHead;
    private EmployeeUnderWriteQueryRequestDTO requestBody;
}
