package com.cyrezo.ralbero.apis.business.app.analysisapp.config;

import com.cyrezo.ralbero.apis.business.app.analysisapp.interceptor.AuthInterceptor;

import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebRootConfig implements WebMvcConfigurer {
  @Resource AuthInterceptor authInterceptor;

  @Override
  public void addInterceptors(InterceptorRegistry registry) {
    // No path patterns are given, so the interceptor applies to every request path.
    registry.addInterceptor(authInterceptor);
  }
}
