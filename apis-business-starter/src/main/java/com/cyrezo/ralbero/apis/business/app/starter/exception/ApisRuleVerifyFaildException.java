/*
 * Business exception for failed rule verification. Both constructors fix the error code at "1001",
 * so callers supply only the message and, optionally, a cause and stack-trace flags.
 */
package com.cyrezo.ralbero.apis.business.app.starter.exception;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ApisRuleVerifyFaildException extends ApisBusinessException {
    public ApisRuleVerifyFaildException(String message) {
        super(message, "1001");
    }

    @Builder
    public ApisRuleVerifyFaildException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace, "1001");
    }
}
