/*
 * Value object that pairs a request URL with a WarnConvertHandler subtype, any payload data, and
 * an error code and message; code outside this package creates it through the builder.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.rest.vo;

import com.cyrezo.ralbero.apis.business.app.jdhapp.hanlder.WarnConvertHandler;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class WarnConvertVo {

    private String requestUrl;

    private Class<? extends WarnConvertHandler> warnConvertHandler;

    private Object data;

    private String errCode;
    private String errMessage;
}
