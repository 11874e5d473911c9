/*
 * Registers AuthInterceptor for every request path and puts a fastjson converter ahead of the
 * converters Spring already holds.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.config;

import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.cyrezo.ralbero.apis.business.app.analysisapp.interceptor.AuthInterceptor;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebRootConfig implements WebMvcConfigurer {
  @Resource AuthInterceptor authInterceptor;

  @Override
  public void addInterceptors(InterceptorRegistry registry) {
    // With no path patterns given, the interceptor applies to every handler.
    registry.addInterceptor(authInterceptor);
  }

  /**
   * Index 0 means fastjson is tried first for any body it can read or write.
   */
  @Override
  public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
    // Bodies are read and written with fastjson: the request classes name their wire fields with @JSONField.
    converters.add(0, new FastJsonHttpMessageConverter());
  }
}
