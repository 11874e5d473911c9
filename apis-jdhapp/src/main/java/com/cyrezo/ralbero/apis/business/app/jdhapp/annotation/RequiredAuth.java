package com.cyrezo.ralbero.apis.business.app.jdhapp.annotation;

import com.cyrezo.ralbero.apis.business.app.jdhapp.hanlder.AuthHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口鉴权注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiredAuth {
	
	// 鉴权处理器
	Class<? extends AuthHandler> authHandler();
}
