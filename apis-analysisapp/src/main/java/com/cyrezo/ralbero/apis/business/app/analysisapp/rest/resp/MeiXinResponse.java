/*
 * Wraps a payload of any type T in a response envelope with request metadata, a result code and a
 * result message. The static factories set only the code, the message and, on success, the
 * payload, so requestType, requestId, responseTime and companyId stay null unless set afterwards
 * through setters or the builder. Success codes come from ERR_B000000 or a caller's ErrorCode.
 * Failure codes come from ERR_B110001, a caller's ErrorCode, or ERR_B110999 paired with free text.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp;

import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorCode;

import java.io.Serializable;

@lombok.Data
@lombok.AllArgsConstructor
@lombok.NoArgsConstructor
@lombok.Builder
public class MeiXinResponse<T> implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles. Java
     * serialization of a whole instance still needs responseData itself to be serializable.
     */
    private static final long serialVersionUID = -1690930322146619245L;

    private String requestType;

    private String requestId;

    private String responseTime;

    private String companyId;

    /**
     * 结果代码
     */
    private String resultCode;

    private String resultMsg;

    private T responseData;

    public static <T> MeiXinResponse<T> success(T responseData) {
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(AnalysisErrorCodeEnum.ERR_B000000.getKey());
        meiXinResponse.setResultMsg(AnalysisErrorCodeEnum.ERR_B000000.getValue());
        meiXinResponse.setResponseData(responseData);
        return meiXinResponse;
    }

    public static <T> MeiXinResponse<T> success(T responseData, ErrorCode errorCode) {
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(errorCode.getKey());
        meiXinResponse.setResultMsg(errorCode.getValue());
        meiXinResponse.setResponseData(responseData);
        return meiXinResponse;
    }

    /**
     * None of the fail factories set responseData, so it stays null in every failure response.
     */
    public static <T> MeiXinResponse<T> fail() {
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(AnalysisErrorCodeEnum.ERR_B110001.getKey());
        meiXinResponse.setResultMsg(AnalysisErrorCodeEnum.ERR_B110001.getValue());
        return meiXinResponse;
    }

    public static <T> MeiXinResponse<T> fail(ErrorCode errorCode) {
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(errorCode.getKey());
        meiXinResponse.setResultMsg(errorCode.getValue());
        return meiXinResponse;
    }

    /**
     * This is the only factory whose message does not come from an ErrorCode: the key of
     * ERR_B110999 is paired with errMsg exactly as given, even if that is null.
     */
    public static <T> MeiXinResponse<T> fail(String errMsg) {
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(AnalysisErrorCodeEnum.ERR_B110999.getKey());
        meiXinResponse.setResultMsg(errMsg);
        return meiXinResponse;
    }
}
