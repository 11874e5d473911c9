/*
 * Result header with an Integer status, which is null when unset, plus an error message and code.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.request;

import lombok.Data;

@Data
public class ClaimMediaCommitResultHead {

    private Integer status;

    private String errorMessage;

    private String errorCode;
}
