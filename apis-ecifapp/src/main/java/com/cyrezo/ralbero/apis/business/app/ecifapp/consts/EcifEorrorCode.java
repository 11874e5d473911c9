/*
 * Error codes for ECIF query requests, each with a code string and a message.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.consts;

/**
 * ECIF query error codes.
 */
public enum EcifEorrorCode {

    /**
     * Code "0" is returned when a request lacks its header or body. EcifAppTest expects it for a
     * request with no query part.
     */
    NOT_NULL("0", "请求头和请求体不能为空");

    private final String code;
    private final String message;

    EcifEorrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
