/*
 * Head that echoes the request id and type, with a response code plus an error code and message,
 * all strings, so callers compare text values.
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
public class AppliClientCheckServiceResponseHeadDTO {

    private String errorCode;

    private String requestType;

    private String responseCode;

    private String errorMessage;

    private String requestId;
}
