/*
 * Header of three strings: request type, request id and response code.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class AppliClientCheckNotifyServiceRequestHeadDTO {

    private String requestType;

    private String requestId;

    private String responseCode;
}
