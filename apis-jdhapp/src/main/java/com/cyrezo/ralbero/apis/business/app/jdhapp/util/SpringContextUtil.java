/*
 * Holds the Spring application context handed over at startup and looks beans up by type.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Looks up beans by type from the application context.
 */
@Component
public class SpringContextUtil implements ApplicationContextAware {

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public <T> T getBean(Class<T> clazz) {
        // This is null until Spring calls setApplicationContext. Spring's getBean throws when no
        // bean, or more than one bean, matches the type.
        return applicationContext.getBean(clazz);
    }
}
