/*
 * Query body with policy, apply and proposal numbers as strings; the code requires none of them.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class EmployeeUnderWriteQueryRequestDTO {
    private String policyNo;
    private String applyNo;
    private String proposalNo;
}
