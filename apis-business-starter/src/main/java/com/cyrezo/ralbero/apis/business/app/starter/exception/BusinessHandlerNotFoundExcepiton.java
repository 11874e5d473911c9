/*
 * Exception for a missing business handler. Its single constructor, also exposed as a Lombok
 * builder, always sets error code "0001".
 */
package com.cyrezo.ralbero.apis.business.app.starter.exception;

import lombok.Builder;

public class BusinessHandlerNotFoundExcepiton extends ApisBusinessException {
    @Builder
    public BusinessHandlerNotFoundExcepiton(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace, "0001");
    }
}
