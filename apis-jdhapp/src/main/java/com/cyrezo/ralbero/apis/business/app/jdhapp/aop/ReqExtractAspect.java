/*
 * Wraps every method annotated with RequiredAuth. It requires an HttpServletRequest argument and
 * stores a fresh dash-free UUID under the request attribute "UUID". It then runs the method and
 * requires a JdhStanderResponse result, into whose inner response it copies the same UUID. If
 * either check fails, it throws ReqRespTypeException with ERR_B1002, which GlobalExceptionAdvice
 * turns into an error body. The annotation's authHandler value is not read here.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.aop;

import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.jdhapp.annotation.RequiredAuth;
import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.ReqRespTypeException;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.resp.JdhStanderResponse;
import com.cyrezo.ralbero.apis.constants.JdhErrorCodeEnum;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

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
    private static final Logger log= LoggerFactory.getLogger(ReqExtractAspect.class);

    private static final String CLASS_METHOD_SPLIT = "#";

    /**
     * The binding form puts the matched RequiredAuth instance into the second parameter.
     */
    @Around(value = "@annotation(requiredAuth)")
    public Object around(ProceedingJoinPoint jp, RequiredAuth requiredAuth) throws Throwable {

        String methodName=jp.getSignature().getName();
        String className=jp.getSignature().getDeclaringType().getSimpleName();
        // For example, method query in class OrderController gives "OrderController#query".
        String classMethodName=className+CLASS_METHOD_SPLIT+methodName;

        // Only the first HttpServletRequest argument is used. If no argument is a request, the
        // value is null.
        Object request=Arrays.stream(jp.getArgs())
                .filter(e-> e instanceof HttpServletRequest)
                .findFirst().orElse(null);
        // When no request argument exists, this throws before the target method runs.
        if (ObjectUtils.isEmpty(request)|| !(request instanceof HttpServletRequest)){
            log.error("方法：{}，请求参数类型异常：{}",classMethodName,request);
            throw new ReqRespTypeException(JdhErrorCodeEnum.ERR_B1002);
        }
        log.warn("京东健康需求->京东安联request方法：{}",classMethodName);

        // 为请求生成uuid并放入request属性
        String uuid= UUID.fastUUID().toString().replaceAll("-","");
        log.warn("京东健康请求，UUID为：{}",uuid);
        ((HttpServletRequest) request).setAttribute("UUID",uuid);
        // The target runs with its original arguments. Any exception it throws propagates past the
        // response check.
        Object response=jp.proceed();

        // A null or wrongly typed result raises the error only after the target has already run.
        if (ObjectUtils.isEmpty(response)|| !(response instanceof JdhStanderResponse)){
            log.error("方法：{}， 响应参数类型异常：{}",classMethodName,
                    ObjectUtils.isEmpty(response)?null:response.getClass());
            throw new ReqRespTypeException(JdhErrorCodeEnum.ERR_B1002);
        }
        JdhStanderResponse<Object> res=(JdhStanderResponse)response;
        // 响应中写入同一个uuid
        res.getReponse().setUuid(uuid);
        log.warn("京东健康->京东安联response方法：{}， 响应：{}", classMethodName, JSON.toJSONString(res));
        return res;
    }
}
