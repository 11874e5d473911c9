/*
 * Unchecked exception built from a ReturnCodeEnum, whose message joins code and message with a
 * colon, while getCode returns only the bare code for comparison.
 */
package com.jd.ins.opengw.client.common;

import com.jd.ins.opengw.client.common.enums.ReturnCodeEnum;

/**
 * Gateway client failure carrying a ReturnCodeEnum code.
 */
public class BizException extends RuntimeException {

    private final String code;

    public BizException(ReturnCodeEnum returnCode) {
        super(returnCode.getCode() + ":" + returnCode.getMessage());
        this.code = returnCode.getCode();
    }

    public String getCode() {
        return code;
    }
}
