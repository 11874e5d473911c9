/*
 * Turns exceptions thrown by controllers into JdhResponse bodies that hold a code, a message and
 * optional data. A validation failure becomes ERR_B010006 with a map from field to message. An
 * IllegalArgumentException becomes ERR_B1004 with no data. AuthException and ReqRespTypeException
 * pass their own code and message through. Every handler ends in the three-argument
 * makeJdhResponse.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.expection;

import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.resp.JdhResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorCode;
import com.cyrezo.ralbero.apis.constants.JdhErrorCodeEnum;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionAdvice {

    private static final Logger log= LoggerFactory.getLogger(GlobalExceptionAdvice.class);

    /**
     * 参数校验失败统一处理
     * @param e
     * @return
     */
    @ExceptionHandler(value = MethodArgumentNotValidException.class)
    public JdhResponse<Object> badRequestException(MethodArgumentNotValidException e) {
        // 获取异常信息
        BindingResult bindingResult = e.getBindingResult();
        // LinkedHashMap keeps fields in the order they were reported. When one field has several
        // errors, put overwrites, so only its last message is kept.
        Map<String, String> errorMap = new LinkedHashMap<>();
        bindingResult.getFieldErrors().forEach((fieldError) -> {
            String s = errorMap.put(fieldError.getField(), fieldError.getDefaultMessage());
        });
        log.error("参数校验失败：{}",errorMap);
        return makeJdhResponse(AnalysisErrorCodeEnum.ERR_B010006, errorMap);
    }

    /**
     * 捕获业务方抛出异常
     * @param e IllegalArgumentException
     * @return
     */
    @ExceptionHandler(IllegalArgumentException.class)
    public JdhResponse<Object> badRequestException(IllegalArgumentException e) {
        // The exception's own message is neither logged nor returned; the caller sees only the
        // fixed ERR_B1004 code and text.
        return makeJdhResponse(JdhErrorCodeEnum.ERR_B1004, null);
    }

    /**
     * 捕获鉴权异常
     * @param e AuthException
     * @return
     */
    @ExceptionHandler(AuthException.class)
    public JdhResponse<Object> handleAuthException(AuthException e) {
        return makeJdhResponse(e);
    }

    /**
     * 捕获request\response 类型不一致
     * @param e ReqRespTypeException
     * @return
     */
    @ExceptionHandler(ReqRespTypeException.class)
    public JdhResponse<Object> handleReqRespTypeException(ReqRespTypeException e) {
        return makeJdhResponse(e);
    }

    /**
     * Uses the code and message passed in when the exception was built, with no data.
     */
    private JdhResponse<Object> makeJdhResponse(ApisBusinessException e) {
        return makeJdhResponse(e.getErrorCode(), e.getMessage(), null);
    }

    /**
     * The ErrorCode key becomes the response code and its value becomes the message.
     */
    private JdhResponse<Object> makeJdhResponse(ErrorCode errorCode, Object responseData) {
        return makeJdhResponse(errorCode.getKey(), errorCode.getValue(), responseData);
    }

    private JdhResponse<Object> makeJdhResponse(String resultCode, String resultMsg, Object responseData) {
        JdhResponse<Object> jdhResponse = new JdhResponse<Object>();
        jdhResponse.setCode(resultCode);
        jdhResponse.setErrMsg(resultMsg);
        jdhResponse.setData(responseData);
        return jdhResponse;
    }

}
