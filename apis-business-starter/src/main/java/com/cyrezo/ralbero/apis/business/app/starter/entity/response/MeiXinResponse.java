/*
 * Generic response envelope holding request metadata, a result code and message, and an optional
 * typed payload. The static factories set only resultCode, resultMsg and, for success,
 * responseData. Codes come either from fixed AnalysisErrorCodeEnum entries or from a supplied
 * ErrorCode. requestType, requestId, responseTime and companyId stay null unless the caller sets
 * them afterwards through the Lombok setters, or builds the object with the builder.
 */
package com.cyrezo.ralbero.apis.business.app.starter.entity.response;

import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorCode;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MeiXinResponse<T> implements Serializable{
    private static final long serialVersionUID = -1690930322146619245L;

    /**
     * 请求类型
     */
    private String requestType;
    /**
     * 请求ID
     */
    private String requestId;
    /**
     * 响应时间
     */
    private String responseTime;
    /**
     * 公司代码
     */
    private String companyId;
    /**
     * 返回代码
     */
    private String resultCode;
    /**
     * 返回消息
     */
    private String resultMsg;
    /**
     * 返回数据
     */
    private T responseData;

    /**
     * Uses the key and value of ERR_B000000 as the code and message, and stores the given payload,
     * which may be null.
     */
    public static <T> MeiXinResponse<T> success(T responseData){
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(AnalysisErrorCodeEnum.ERR_B000000.getKey());
        meiXinResponse.setResultMsg(AnalysisErrorCodeEnum.ERR_B000000.getValue());
        meiXinResponse.setResponseData(responseData);
        return meiXinResponse;
    }

    /**
     * Code and message come entirely from the errorCode argument, so the result holds whatever
     * status that code describes, together with the payload.
     */
    public static <T> MeiXinResponse<T> success(T responseData, ErrorCode errorCode){
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(errorCode.getKey());
        meiXinResponse.setResultMsg(errorCode.getValue());
        meiXinResponse.setResponseData(responseData);
        return meiXinResponse;
    }

    /**
     * Leaves responseData null and reports the ERR_B110001 key and value.
     */
    public static <T> MeiXinResponse<T> fail(){
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(AnalysisErrorCodeEnum.ERR_B110001.getKey());
        meiXinResponse.setResultMsg(AnalysisErrorCodeEnum.ERR_B110001.getValue());
        return meiXinResponse;
    }

    public static <T> MeiXinResponse<T> fail(ErrorCode errorCode){
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(errorCode.getKey());
        meiXinResponse.setResultMsg(errorCode.getValue());
        return meiXinResponse;
    }

    /**
     * Keeps the ERR_B110999 key as the code but replaces the enum's message with the caller's
     * free-text errMsg.
     */
    public static <T> MeiXinResponse<T> fail(String errMsg){
        MeiXinResponse<T> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResultCode(AnalysisErrorCodeEnum.ERR_B110999.getKey());
        meiXinResponse.setResultMsg(errMsg);
        return meiXinResponse;
    }
}
