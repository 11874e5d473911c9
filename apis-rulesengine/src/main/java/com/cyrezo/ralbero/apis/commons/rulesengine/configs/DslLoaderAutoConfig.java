/*
 * Registers the DSL loader beans. One is a classpath loader built from the loader properties, and
 * a second bean named dslLoader returns that same instance, so code that asks for dslLoader gets
 * the classpath loader.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.configs;

import com.cyrezo.ralbero.apis.commons.rulesengine.service.DslLoader;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.impl.ClasspathDslLoader;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DslLoaderAutoConfig {

    @Bean("classpathDslLoader")
    DslLoader classpathDslLoader(@Autowired DslLoaderProperties dslLoaderProperties) {
        return ClasspathDslLoader.builder()
                .loaderProperties(dslLoaderProperties)
                .build();
    }

    /**
     * The method only passes through its argument, so both bean names refer to one loader object.
     */
    @Bean("dslLoader")
    DslLoader dslLoader(@Autowired DslLoader classpathDslLoader) {
        return classpathDslLoader;
    }
}
