/*
 * Marks a method as needing authentication and names its AuthHandler class; kept at runtime so
 * ReqExtractAspect can match it.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.annotation;

import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.AuthHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiredAuth {
    /**
     * Has no default, so every use must name a handler class.
     */
    Class<? extends AuthHandler> authHandler();
}
