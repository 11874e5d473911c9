/*
 * Head that echoes the request id and type with a response code, error code and message, the same
 * five fields as AppliClientCheckServiceResponseHeadDTO.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmployeePolicyResoneseHeadDTO {

    private String requestId;

    private String requestType;

    private String responseCode;

    private String errorCode;

    private String errorMessage;
}
