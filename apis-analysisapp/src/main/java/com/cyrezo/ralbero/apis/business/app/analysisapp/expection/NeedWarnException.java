/*
 * Business exception that also carries a payload and a WarnConvertHandler class.
 * GlobalExceptionAdvice places both in a warning before answering with the exception's code and
 * message.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.expection;

import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.WarnConvertHandler;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.constants.ErrorCode;

public class NeedWarnException extends ApisBusinessException {

  /**
   * The payload is passed unchanged into WarnConvertVo.data.
   */
  private Object data;

  private Class<? extends WarnConvertHandler> warnConvertHandler;

  public NeedWarnException(
      Object data,
      Class<? extends WarnConvertHandler> warnConvertHandler,
      String message,
      String errorCode) {
    super(message, errorCode);
    this.data = data;
    this.warnConvertHandler = warnConvertHandler;
  }

  public NeedWarnException(
      Object data, Class<? extends WarnConvertHandler> warnConvertHandler, ErrorCode errorCode) {
    // The ErrorCode value becomes the message and its key the error code.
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
