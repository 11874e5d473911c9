/*
 * Business exception that carries a payload and the WarnConvertHandler class meant to convert it.
 * It holds only what the constructor receives and exposes both values through getters.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.expection;

import com.cyrezo.ralbero.apis.business.app.jdhapp.hanlder.WarnConvertHandler;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.constants.ErrorCode;

/**
 * api接口发起预警掉电科内预警
 *
 */
public class NeedWarnException extends ApisBusinessException {

    /**
     * Any object may be passed, including null. It is stored without copying.
     */
    private Object data;
    private Class<? extends WarnConvertHandler> warnConvertHandler;

    public NeedWarnException(Object data,Class<? extends WarnConvertHandler> warnConvertHandler,String message, String errorCode) {
        super(message, errorCode);
        this.data = data;
        this.warnConvertHandler = warnConvertHandler;
    }

    /**
     * Like the other exceptions here, this takes the message from the ErrorCode value and the code
     * from its key.
     */
    public NeedWarnException(Object data, Class<? extends WarnConvertHandler> warnConvertHandler,ErrorCode errorCode) {
        super(errorCode.getValue(), errorCode.getKey());
        this.data = data;
        this.warnConvertHandler = warnConvertHandler;
    }

    public Object getData() {
        return data;
    }

    public Class<? extends WarnConvertHandler> getWarnConvertHandler() {
        return warnConvertHandler;
    }
}
