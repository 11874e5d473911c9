/*
 * Executor result type implementing ResponseBaseDto, holding a success flag plus a code and a
 * message.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.pushAgent;

import lombok.Data;

@Data
public class ClaimCommonsExecutorResponse implements ResponseBaseDto {

    /**
     * Because this is a primitive boolean, Lombok names the accessors isSuccess and setSuccess,
     * and an instance whose flag was never set reads as false.
     */
    private boolean success;

    private String code;

    private String message;
}
