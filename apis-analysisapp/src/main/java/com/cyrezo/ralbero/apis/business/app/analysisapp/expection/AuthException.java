/*
 * Business exception for failed authentication; GlobalExceptionAdvice answers it with a
 * MeiXinResponse carrying its code and message.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.expection;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.constants.ErrorCode;

public class AuthException extends ApisBusinessException {
	
	public AuthException(String message,String errorCode) {
		super(message,errorCode);
	}
	
	public AuthException(ErrorCode errorCode) {
		// The ErrorCode value becomes the message and its key the error code.
		super(errorCode.getValue(),errorCode.getKey());
	}

}
