/*
 * Fixed set of gateway result codes, each a code string with a message; BizException takes its
 * code from here and tests compare against getCode.
 */
package com.jd.ins.opengw.client.common.enums;

/**
 * Open gateway return codes.
 */
public enum ReturnCodeEnum {
    SUCCESS("0000", "成功"),
    CHECK_SING_FAIL("1001", "验签失败"),
    DECRYPT_FAIL("1002", "解密失败"),
    ;

    private final String code;
    private final String message;

    ReturnCodeEnum(String code, String message) {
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
