/*
 * Holds one warning-conversion request: its URL, the raw request body, the handler class chosen to
 * convert it, and an error code and message, built through the Lombok builder.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.vo;

import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.WarnConvertHandler;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class WarnConvertVo {
    /**
     *  接口请求url
     */
    private String requestUrl;
    /**
     *  对应的数据转换类
     */
    private Class<? extends WarnConvertHandler> warnConvertHandler;
    /**
     * 请求数据体
     */
    private Object data;
    /**
     *  错误码
     */
    private String errCode;
    /**
     *  错误信息
     */
    private String errMessage;
}
