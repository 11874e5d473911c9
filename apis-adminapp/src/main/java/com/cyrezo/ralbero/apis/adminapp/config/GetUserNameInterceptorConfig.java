/*
 * Registers the GetUserNameInterceptor on single-segment request paths and adds no resource
 * mappings.
 */
package com.cyrezo.ralbero.apis.adminapp.config;

import com.cyrezo.ralbero.apis.adminapp.controller.rolePermissions.GetUserNameInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 配置拦截器
 */
@Configuration
public class GetUserNameInterceptorConfig implements WebMvcConfigurer {


    @Bean
    public GetUserNameInterceptor setBean(){
        return new GetUserNameInterceptor();
    }
    /**
     * 资源映射(未配置)
     * @param registry
     */
    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
    }

    /**
     * 添加拦截器
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        //拦截一级路径
        registry.addInterceptor(setBean()).addPathPatterns("/*");
    }

}
