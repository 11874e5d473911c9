/*
 * One error entry: a code and its message text.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.Data;

@Data
public class EmpUwresultErrorDTO {

    private String errorCode;

    private String errorMessage;
}
