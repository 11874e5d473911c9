/*
 * Thrown by ReqExtractAspect when an advised method has no request argument or returns the wrong
 * type. GlobalExceptionAdvice reports it with its own code and message.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.expection;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.constants.ErrorCode;

/**
 * request和response参数类型不一致
 *
 */
public class ReqRespTypeException extends ApisBusinessException {

    public ReqRespTypeException(String message, String errorCode) {
        super(message, errorCode);
    }

    /**
     * The ErrorCode value becomes the message and its key becomes the error code.
     */
    public ReqRespTypeException(ErrorCode errorCode) {
        super(errorCode.getValue(), errorCode.getKey());
    }

}
