package com.cyrezo.ralbero.apis.adminapp.exception;

/**
 * A rule check on user input failed; the message is shown to the user.
 */
public class ValidateException extends RuntimeException {
    public ValidateException(String message) {
        super(message);
    }
}
