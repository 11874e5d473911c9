/*
 * Result head that echoes the request id and type alongside an error code and message, all kept as
 * strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmpUwresultHeadDTO {

    private String requestId;

    private String requestType;

    private String errorCode;

    private String errorMessage;
}
