/*
 * Minimal response holding a code and a message as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.Data;

@Data
public class BaseResponse {

    private String code;

    private String msg;
}
