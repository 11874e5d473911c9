/*
 * Checked exception that business handlers throw to report a failure with an error code next to
 * the message. Both constructors store the code, and callers read it back through getErrorCode.
 */
package com.cyrezo.ralbero.apis.business.app.starter.exception;

/**
 * Checked business exception carrying an error code next to its message.
 */
public class ApisBusinessException extends Exception {

    private final String errorCode;

    public ApisBusinessException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ApisBusinessException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, String errorCode) {
        super(message, cause, enableSuppression, writableStackTrace);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
