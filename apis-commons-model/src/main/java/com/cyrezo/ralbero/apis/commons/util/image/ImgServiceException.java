/*
 * Runtime exception that pairs a message with an ImgErrorCode. Every constructor passes on to one
 * of the two full constructors, which fill in a missing code or message. getMessage appends the
 * code's name and number to the stored message.
 */
package com.cyrezo.ralbero.apis.commons.util.image;

import java.text.MessageFormat;

public class ImgServiceException extends RuntimeException {

	private static final long serialVersionUID = 430933593095358673L;
	
	private String errorMessage;
	private ImgErrorCode errorCode;
	
	public ImgServiceException(String errorMessage){
		this(errorMessage, ImgErrorCode.Other);
	}
	
	public ImgServiceException(ImgErrorCode errorCode, Object... args){
		// For FileNotFound with the argument "a.txt", the message becomes "文件a.txt不存在".
		this(MessageFormat.format(errorCode.getErrorDesc(), args), errorCode);
	}
	
	public ImgServiceException(String errorMessage, ImgErrorCode errorCode) {
		super(errorMessage);
		if(errorCode==null){
			errorCode = ImgErrorCode.Other;
		}
		if(errorMessage==null){
			errorMessage = errorCode.getErrorDesc();
		}
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
	
	public ImgServiceException(String errorMessage, Throwable cause){
		this(errorMessage, null, cause);
	}
	
	public ImgServiceException(ImgErrorCode errorCode, Throwable cause){
		// If the cause has no message, errorMessage is null here, so the code's description is
		// used instead.
		this(cause.getMessage(), errorCode, cause);
	}
	
	public ImgServiceException(String errorMessage, ImgErrorCode errorCode, Throwable cause) {
		super(errorMessage, cause);
		if(errorCode==null){
			// A null code defaults to Unknown when a cause is given, but to Other in the
			// constructor without a cause.
			errorCode = ImgErrorCode.Unknown;
		}
		if(errorMessage==null){
			errorMessage = errorCode.getErrorDesc();
		}
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public ImgErrorCode getErrorCode() {
		return errorCode;
	}
	
    /**
     * Gives, for example, "文件a.txt不存在(FileNotFound:-21)".
     */
    @Override  
    public String getMessage() {  
        // the message is passed as an argument so that '%' in it is not taken as a format specifier
        return String.format("%s(%s:%d)", errorMessage, errorCode.name(), errorCode.getErrorCode());  
    }
}
