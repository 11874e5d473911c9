/*
 * Holds a single errorCode string.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.response;

import lombok.Data;

@Data
public class SDResponse {

    private String errorCode;
}
