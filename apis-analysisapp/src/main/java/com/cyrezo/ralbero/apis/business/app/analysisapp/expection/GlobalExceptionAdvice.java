/*
 * Turns exceptions from controllers into MeiXinResponse bodies. Each handler picks an error code,
 * and all of them end in the three-argument makeMeiXinResponse. That method takes the request
 * saved in MeiXinReqExtractCache, set by ReqExtractAspect or by the validation handler here, and
 * clears the cache. When a request was saved, it copies the request's type, id and company id into
 * the response. NeedWarnException also passes a WarnConvertVo to WarnSendUtil before responding.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.expection;

import cn.hutool.core.date.LocalDateTimeUtil;

import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.MeiXinReqExtractCache;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MeiXinRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.vo.WarnConvertVo;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.WarnSendUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorCode;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionAdvice {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionAdvice.class);

    @Autowired
    WarnSendUtil warnSendUtil;

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public MeiXinResponse<Object> badRequestException(MethodArgumentNotValidException e) {
        BindingResult bindingResult = e.getBindingResult();

        // LinkedHashMap keeps fields in the order the binder reported them; a field with two
        // errors keeps only the last message.
        Map<String, String> errorMap = new LinkedHashMap<>();
        bindingResult.getFieldErrors().forEach(fieldError -> errorMap.put(fieldError.getField(), fieldError.getDefaultMessage()));
        log.error("参数校验失败：{}", errorMap);

        Object target = bindingResult.getTarget();

        // Validation fails during argument binding, before the controller method and its aspect
        // run, so the request is cached here to let the response echo its ids.
        if (target instanceof MeiXinRequest) {
            MeiXinRequest<?> request = (MeiXinRequest<?>) target;
            MeiXinReqExtractCache.setReqExtract(request);
        }
        // The field-to-message map is sent back as the response data.
        return makeMeiXinResponse(AnalysisErrorCodeEnum.ERR_B010006, errorMap);
    }

    @ExceptionHandler(IllegalArgumentException.class)
    public MeiXinResponse<Object> badRequestException(IllegalArgumentException e) {
        // The exception's own message is dropped; the fixed ERR_B010001 code and text are returned
        // with no data.
        return makeMeiXinResponse(AnalysisErrorCodeEnum.ERR_B010001, null);
    }

    @ExceptionHandler(AuthException.class)
    public MeiXinResponse<Object> handleAuthException(AuthException e) {
        return makeMeiXinResponse(e);
    }

    @ExceptionHandler(ReqRespTypeException.class)
    public MeiXinResponse<Object> handleReqRespTypeException(ReqRespTypeException e) {
        return makeMeiXinResponse(e);
    }

    @ExceptionHandler(NeedWarnException.class)
    public MeiXinResponse<Object> handleNeedWarnException(HttpServletRequest request, NeedWarnException e) {
        WarnConvertVo warnConvertVo = WarnConvertVo.builder()
                .requestUrl(request.getRequestURI())
                .warnConvertHandler(e.getWarnConvertHandler())
                .data(e.getData())
                .errCode(e.getErrorCode())
                .errMessage(e.getMessage())
                .build();
        // The warning is handed off before the response is built, using the request URI plus the
        // exception's handler class, data, code and message.
        warnSendUtil.claimConvertSendEmail(warnConvertVo);
        return makeMeiXinResponse(e);
    }

    private MeiXinResponse<Object> makeMeiXinResponse(ApisBusinessException e) {
        // The exception already holds its code and message, so no response data is attached.
        return makeMeiXinResponse(e.getErrorCode(), e.getMessage(), null);
    }

    /**
     * 返回包装的错误信息
     *
     * @param errorCode    错误信息
     * @param responseData 响应数据
     * @return 包装的错误信息
     */
    private MeiXinResponse<Object> makeMeiXinResponse(ErrorCode errorCode, Object responseData) {
        return makeMeiXinResponse(errorCode.getKey(), errorCode.getValue(), responseData);
    }

    private MeiXinResponse<Object> makeMeiXinResponse(String resultCode, String resultMsg, Object responseData) {
        MeiXinRequest<?> reqExtract = MeiXinReqExtractCache.getReqExtract();
        // Cleared right after reading so that a later response cannot pick up this request's ids.
        MeiXinReqExtractCache.clear();

        MeiXinResponse<Object> meiXinResponse = new MeiXinResponse<>();
        meiXinResponse.setResponseData(responseData);
        // When no request was saved, only code, message and data are set; request type, id,
        // company id and response time stay unset.
        if (ObjectUtils.isEmpty(reqExtract)) {
            meiXinResponse.setResultCode(resultCode);
            meiXinResponse.setResultMsg(resultMsg);
            return meiXinResponse;
        }

        meiXinResponse.setRequestType(reqExtract.getRequestType());
        meiXinResponse.setRequestId(reqExtract.getRequestId());
        meiXinResponse.setResponseTime(LocalDateTimeUtil.format(LocalDateTime.now(), "yyyyMMddHHmmss"));
        meiXinResponse.setCompanyId(reqExtract.getCompanyId());
        meiXinResponse.setResultCode(resultCode);
        meiXinResponse.setResultMsg(resultMsg);

        return meiXinResponse;
    }

}
