/*
 * Rejects controller calls whose method carries RequiredAuth unless the AuthHandler class named in
 * that annotation, looked up as a Spring bean, accepts the request. A rejection throws
 * AuthException with code ERR_A010004. Unannotated controller methods pass, and requests whose
 * handler is not a HandlerMethod are stopped.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.interceptor;

import com.cyrezo.ralbero.apis.business.app.analysisapp.annotation.RequiredAuth;
import com.cyrezo.ralbero.apis.business.app.analysisapp.expection.AuthException;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.AuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.SpringContextUtil;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;

import java.lang.reflect.Method;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class AuthInterceptor implements HandlerInterceptor {

    @Resource
    private SpringContextUtil springContextUtil;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {
        if(handler instanceof HandlerMethod){
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            Method method = handlerMethod.getMethod();
            // Method.getAnnotation reads only the method's own annotations, so RequiredAuth placed
            // on the controller class alone is not seen here.
            RequiredAuth annotation = method.getAnnotation(RequiredAuth.class);
            if(ObjectUtils.isNotEmpty(annotation)){
                Class<? extends AuthHandler> authHandler = annotation.authHandler();
                // The annotation yields a class, and the bean of that type is resolved through
                // SpringContextUtil on every request.
                AuthHandler realHandler = springContextUtil.getBean(authHandler);
                if(!realHandler.verifyAuth(request)){
                    throw new AuthException(AnalysisErrorCodeEnum.ERR_A010004);
                }
            }
            return true;
        }
        // Returning false ends dispatch for this request; nothing is written to the response here.
        return false;
    }

}
