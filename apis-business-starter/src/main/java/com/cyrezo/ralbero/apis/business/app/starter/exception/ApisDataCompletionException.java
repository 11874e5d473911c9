/*
 * Business exception for data-completion failures that passes its message and caller-chosen error
 * code straight to ApisBusinessException.
 */
package com.cyrezo.ralbero.apis.business.app.starter.exception;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ApisDataCompletionException extends ApisBusinessException {
    public ApisDataCompletionException(String message, String errorCode) {
        super(message, errorCode);
    }

    /**
     * Lombok generates a builder for this constructor, so suppression and stack-trace flags can be
     * set by name.
     */
    @Builder
    public ApisDataCompletionException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, String errorCode) {
        super(message, cause, enableSuppression, writableStackTrace, errorCode);
    }
}
