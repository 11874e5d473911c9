// Stand-in for com.cyrezo.ins.common.NoTraceRuntimeException from the in-house common library (not served
// by any registry): an unchecked exception that skips filling in its own stack trace.
package com.cyrezo.ins.common;

public class NoTraceRuntimeException extends RuntimeException {

    public NoTraceRuntimeException(String message, Throwable cause) {
        super(message, cause, true, false);
    }
}
