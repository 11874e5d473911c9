/*
 * Spring MVC interceptor that runs before controller methods. When the target method carries
 * RequiredAuth, it looks up the handler class named by the annotation in the Spring context and
 * throws AuthException with ERR_B1001 if verification returns false. Unannotated controller
 * methods pass through, while requests not mapped to a HandlerMethod are stopped.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.interceptor;

import com.cyrezo.ralbero.apis.business.app.jdhapp.annotation.RequiredAuth;
import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.AuthException;
import com.cyrezo.ralbero.apis.business.app.jdhapp.hanlder.AuthHandler;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.SpringContextUtil;
import com.cyrezo.ralbero.apis.constants.JdhErrorCodeEnum;

import java.lang.reflect.Method;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 授权拦截器
 */
@Component
public class AuthInterceptor implements HandlerInterceptor {

	@Resource
	private SpringContextUtil springContextUtil;

	@Override
	public boolean preHandle(HttpServletRequest request,
							 HttpServletResponse response, Object handler) throws Exception {

		if (handler instanceof HandlerMethod) {
			HandlerMethod handlerMethod = (HandlerMethod) handler;
			Method method = handlerMethod.getMethod();

			RequiredAuth annotation = method.getAnnotation(RequiredAuth.class);
			if (ObjectUtils.isNotEmpty(annotation)) {
				// 使用注解指定的鉴权处理器校验请求
				Class<? extends AuthHandler> authHandler = annotation.authHandler();
				// The annotation gives only a class, so the bean is resolved on each request; the
				// handler must be registered as a Spring bean, as JdhAuthHandler is.
				AuthHandler realHandler = springContextUtil.getBean(authHandler);
				if (!realHandler.verifyAuth(request)) {
					// 鉴权失败
					throw new AuthException(JdhErrorCodeEnum.ERR_B1001);
				}
			}
			return true;
		}
		return false;
	}
}
