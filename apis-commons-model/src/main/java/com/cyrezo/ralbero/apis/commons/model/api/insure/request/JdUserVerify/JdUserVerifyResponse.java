/*
 * Wraps a single JdUserVerifyResponseDTO in its result field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify;

import lombok.Data;

@Data
public class JdUserVerifyResponse {

    private JdUserVerifyResponseDTO result;
}
