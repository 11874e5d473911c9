/*
 * Maps /login straight to the login view without a controller, so the form login in
 * WebSecurityConfig has a page to render.
 */
package com.cyrezo.ralbero.apis.adminapp.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Serves the sign-in page of the form login (templates/login.ftl).
 */
@Configuration
public class LoginPageConfig implements WebMvcConfigurer {

    @Override
    public void addViewControllers(ViewControllerRegistry registry) {
        registry.addViewController("/login").setViewName("login");
    }
}
