/*
 * Business exception for authentication failures; GlobalExceptionAdvice returns its code and
 * message to the caller.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.expection;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.constants.ErrorCode;

/**
 * 鉴权异常
 *
 */
public class AuthException extends ApisBusinessException {
    public AuthException(String message, String errorCode) {
        super(message, errorCode);
    }

    /**
     * The ErrorCode value becomes the message and its key becomes the error code.
     */
    public AuthException(ErrorCode errorCode) {
        super(errorCode.getValue(), errorCode.getKey());
    }
}
