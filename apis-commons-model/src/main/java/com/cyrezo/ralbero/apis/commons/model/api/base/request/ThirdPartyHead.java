/*
 * Head shared by third-party requests and responses: a request id, a service name, and an error
 * code and message, all plain strings with Lombok accessors and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.base.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThirdPartyHead implements Serializable {

    private static final long serialVersionUID = 1L;

    private String requestId;

    private String serviceName;

    private String errorCode;

    private String errorMessage;
}
