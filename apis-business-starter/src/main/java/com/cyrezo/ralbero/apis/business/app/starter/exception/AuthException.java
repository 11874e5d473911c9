/*
 * Authentication exception that takes either an explicit message and code, or an ErrorCode whose
 * value becomes the message and whose key becomes the code.
 */
package com.cyrezo.ralbero.apis.business.app.starter.exception;

import com.cyrezo.ralbero.apis.constants.ErrorCode;

public class AuthException extends ApisBusinessException {
    public AuthException(String message, String errorCode) {
        super(message, errorCode);
    }

    public AuthException(ErrorCode errorCode){
        super(errorCode.getValue(), errorCode.getKey());
    }
}
