/*
 * Keeps the Spring application context in a static field when Spring sets it on this bean, so code
 * outside the container can look up beans through getBean.
 */
package com.cyrezo.ralbero.coreapi.common.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Static access to the application context for code that is not a bean.
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

    /**
     * Static, so it is null until Spring has created this bean and called setApplicationContext.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        if (applicationContext == null) {
            // Fails fast instead of handing out a null context.
            throw new IllegalStateException("application context not set: SpringContextHolder is not a bean");
        }
        return applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        return getApplicationContext().getBean(clazz);
    }
}
