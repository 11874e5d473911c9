/*
 * Thrown by ReqExtractAspect when an annotated method has no MeiXinRequest argument or returns
 * something other than a MeiXinResponse; GlobalExceptionAdvice turns it into an error response.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.expection;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.constants.ErrorCode;

public class ReqRespTypeException extends ApisBusinessException {

    public ReqRespTypeException(String message, String errorCode) {
        super(message, errorCode);
    }

    public ReqRespTypeException(ErrorCode errorCode) {
        super(errorCode.getValue(), errorCode.getKey());
    }
}
