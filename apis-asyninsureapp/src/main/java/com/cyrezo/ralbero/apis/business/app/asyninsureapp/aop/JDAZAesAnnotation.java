package com.cyrezo.ralbero.apis.business.app.asyninsureapp.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a route whose StanderPacket body travels AES-encrypted in content (see JDAZAesAspect).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JDAZAesAnnotation {
}
