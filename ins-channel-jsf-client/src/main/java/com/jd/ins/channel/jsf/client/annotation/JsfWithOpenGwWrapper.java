/*
 * Deprecated type-level marker for a Spring configuration class. It imports the nested
 * open-gateway registrar from JsfBeansAutoRegistrar, which receives the classes listed in value.
 * Unlike JsfWrapper, it carries no namespace or parser choice.
 */
package com.jd.ins.channel.jsf.client.annotation;

import com.jd.ins.channel.jsf.client.registrar.JsfBeansAutoRegistrar;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * @see JsfWrapper
 * @see org.springframework.context.annotation.ComponentScan
 * @see com.jd.ins.channel.jsf.client.autoconfigure.JsfHttpClientOpenGwAutoConfiguration
 * @deprecated 请使用{@link JsfWrapper}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(value = {JsfBeansAutoRegistrar.JsfHttpClientWithOpenGwBeansAutoRegistrar.class})
@Deprecated
public @interface JsfWithOpenGwWrapper {

    // Required, since there is no default; Spring hands this array to the imported registrar
    // through the annotation metadata.
    Class<?>[] value();
}
