/*
 * Envelope for every JDH channel reply. The factories set the code and message from an error-code
 * pair, and only success also fills data. uuid is never set by the factories here.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.rest.resp;

import com.cyrezo.ralbero.apis.constants.ErrorCode;
import com.cyrezo.ralbero.apis.constants.JdhErrorCodeEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * Reply to the JDH channel: code "0000" on success, otherwise the error code and message.
 */
@Data
public class JdhResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String errMsg;
    private T data;
    private String uuid;

    public static <T> JdhResponse<T> success(T data) {
        JdhResponse<T> response = new JdhResponse<>();
        // The success code and message both come from ERR_B0000, so a change to that enum entry
        // changes every success reply.
        response.setCode(JdhErrorCodeEnum.ERR_B0000.getKey());
        response.setErrMsg(JdhErrorCodeEnum.ERR_B0000.getValue());
        response.setData(data);
        return response;
    }

    /**
     * data stays null on failure, so callers of fail get no payload.
     */
    public static <T> JdhResponse<T> fail(String code, String errMsg) {
        JdhResponse<T> response = new JdhResponse<>();
        response.setCode(code);
        response.setErrMsg(errMsg);
        return response;
    }

    public static <T> JdhResponse<T> fail(ErrorCode errorCode) {
        return fail(errorCode.getKey(), errorCode.getValue());
    }
}
