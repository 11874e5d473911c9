/*
 * Wraps every method annotated with RequiredAuth. It takes the first MeiXinRequest argument and
 * stores it in MeiXinReqExtractCache before running the method. It then stamps the returned
 * MeiXinResponse with the request's type, id and company id plus the current time. The cache must
 * be set before proceed so that GlobalExceptionAdvice can still read the request if the method
 * throws. This aspect clears the cache only on the success path. A missing request argument, or a
 * result that is not a MeiXinResponse, ends in a ReqRespTypeException.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.aop;

import cn.hutool.core.date.LocalDateTimeUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.analysisapp.annotation.RequiredAuth;
import com.cyrezo.ralbero.apis.business.app.analysisapp.expection.ReqRespTypeException;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.MeiXinReqExtractCache;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MeiXinRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;

import java.time.LocalDateTime;
import java.util.Arrays;

import org.apache.commons.lang3.ObjectUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ReqExtractAspect {

    private static final Logger log = LoggerFactory.getLogger(ReqExtractAspect.class);
    private final static String CLASS_METHOD_SPLIT = "#";

    @Around("@annotation(requiredAuth)")
    public Object around(ProceedingJoinPoint jp, RequiredAuth requiredAuth) throws Throwable {
        String methodName = jp.getSignature().getName();
        String className = jp.getSignature().getDeclaringType().getSimpleName();
        String classMethodName = className + CLASS_METHOD_SPLIT + methodName;

        // Only the first MeiXinRequest argument counts; with none, request is null and the outer
        // else branch throws.
        Object request = Arrays.stream(jp.getArgs()).filter(e -> e instanceof MeiXinRequest).findFirst().orElse(null);

        if (!ObjectUtils.isEmpty(request) && (request instanceof MeiXinRequest)) {
            log.warn("示例平台->示例保险request方法：{}， 请求：{}", classMethodName, JSON.toJSONString(request));

            @SuppressWarnings("unchecked")
            MeiXinRequest<Object> meiXinRequest = (MeiXinRequest<Object>) request;
            // If proceed throws, the cache is left set for GlobalExceptionAdvice, which reads the
            // request for its error response and then clears it.
            MeiXinReqExtractCache.setReqExtract(meiXinRequest);

            Object response = jp.proceed();

            if (!ObjectUtils.isEmpty(response) && (response instanceof MeiXinResponse)) {
                @SuppressWarnings("unchecked")
                MeiXinResponse<Object> meiXinResponse = (MeiXinResponse<Object>) response;
                meiXinResponse.setRequestType(meiXinRequest.getRequestType());
                meiXinResponse.setRequestId(meiXinRequest.getRequestId());
                meiXinResponse.setCompanyId(meiXinRequest.getCompanyId());
                // A 14-digit timestamp, from year down to seconds, with no separators.
                meiXinResponse.setResponseTime(LocalDateTimeUtil.format(LocalDateTime.now(), "yyyyMMddHHmmss"));

                MeiXinReqExtractCache.clear();
                log.warn("示例平台->示例保险response方法：{}， 响应：{}", classMethodName, JSON.toJSONString(meiXinResponse));
                return meiXinResponse;
            } else {
                // The cache is not cleared here; the advice that handles the thrown exception
                // reads and clears it.
                log.error("方法：{}， 响应参数类型异常：{}", classMethodName, ObjectUtils.isEmpty(response) ? null : response.getClass());
                throw new ReqRespTypeException(AnalysisErrorCodeEnum.ERR_B110001);
            }
        } else {
            log.error("方法：{}，请求参数类型异常：{}", classMethodName, request);
            throw new ReqRespTypeException(AnalysisErrorCodeEnum.ERR_B110001);
        }
    }

}
