/*
 * Registers AuthInterceptor with Spring MVC. No path pattern is given, so it applies to every
 * handler mapping.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.config;

import com.cyrezo.ralbero.apis.business.app.jdhapp.interceptor.AuthInterceptor;

import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebRootConfig implements WebMvcConfigurer {

    /**
     * Injected by name through the container, so AuthInterceptor must be a bean.
     */
    @Resource
    AuthInterceptor authInterceptor;

    /**
     * 注册拦截器
     * @param registry
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(authInterceptor);
    }

}
