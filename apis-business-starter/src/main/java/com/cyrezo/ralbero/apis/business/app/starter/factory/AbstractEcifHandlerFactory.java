/*
 * Resolves EcifHandler instances from the Spring container by bean name, and registers a bean
 * definition for the handler class the first time a name is missing. Spring injects the
 * application context and bean factory through the Aware callbacks. getHandler needs the context
 * before first use, because it reads beans from it, locks on it and registers into its bean
 * factory. Subclasses implement get and call getHandler with a bean name and a class. When a
 * definition is needed, getHandler delegates to newHandler.
 */
package com.cyrezo.ralbero.apis.business.app.starter.factory;

import com.cyrezo.ralbero.apis.business.app.starter.handler.EcifHandler;

import java.util.Optional;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * @Description: 客户中心业务处理工厂抽象类
 */
public abstract class AbstractEcifHandlerFactory implements EcifHandlerFactory, ApplicationContextAware, BeanFactoryAware {
    /**
     * Set by Spring; used for bean lookup, as the registration lock, and as the source of the
     * registry in newHandler.
     */
    private ApplicationContext applicationContext;
    /**
     * Holds the container's factory only when it is configurable; otherwise it remains null.
     */
    private ConfigurableBeanFactory beanFactory;
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        if (beanFactory instanceof ConfigurableBeanFactory) {
            this.beanFactory = (ConfigurableBeanFactory) beanFactory;
        }
    }

    /**
     * @Description: getHandler
     * @param [key, clz]
     * @return java.util.Optional<com.cyrezo.ralbero.apis.business.app.starter.handler.EcifHandler>
     */
    protected <T> Optional<EcifHandler> getHandler(String key, Class<T> clz) throws InstantiationException, IllegalAccessException {
        T handler ;
        try{
            // An existing bean is returned without taking the lock; a bean of an unrelated type
            // makes cast throw ClassCastException.
            handler = clz.cast(applicationContext.getBean(key));
        }catch(NoSuchBeanDefinitionException nsbde){
            // An absent definition is treated as a miss and triggers lazy registration.
            handler = null;
        }
        if(handler == null){
            // Rechecks under a lock on the context, so concurrent misses for the same key register
            // only one definition; later threads skip newHandler.
            synchronized (applicationContext) {
                if(!applicationContext.containsBeanDefinition(key)){
                    newHandler(key, clz);
                }
            }
            // This lookup is where the container first instantiates the newly registered class;
            // failures arrive as a Spring BeansException.
            handler = clz.cast(applicationContext.getBean(key));
        }
        // An Optional holds the bean only if it implements EcifHandler; any other bean type gives
        // empty.
        return handler != null && handler instanceof EcifHandler ? Optional.of((EcifHandler)handler) : Optional.empty();
    }

    /**
     * @Description: newHandler
     * @param [handlerClz]
     * @return void
     */
    protected void newHandler(Class handlerClz) throws IllegalAccessException, InstantiationException {
        // The fully qualified class name becomes the bean name, matching how the property-driven
        // subclass passes its configured class name as key.
        newHandler(handlerClz.getName(), handlerClz);
    }

    /**
     * @Description: newHandler
     * @param [key, handlerClz]
     * @return void
     */
    protected void newHandler(String key, Class handlerClz) throws IllegalAccessException, InstantiationException {
        // The definition carries just the class, without arguments or property values, so the
        // container decides construction from the class alone.
        BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.genericBeanDefinition(handlerClz);
        AbstractBeanDefinition rawBeanDefinition = beanDefinitionBuilder.getRawBeanDefinition();
        BeanDefinitionRegistry registry = null;
        // A registry is found only when the context is configurable and its bean factory
        // implements BeanDefinitionRegistry.
        if(applicationContext instanceof ConfigurableApplicationContext){
            ConfigurableListableBeanFactory contextBeanFactory = ((ConfigurableApplicationContext)applicationContext).getBeanFactory();
            if(contextBeanFactory instanceof BeanDefinitionRegistry){
                registry = (BeanDefinitionRegistry)contextBeanFactory;
            }
        }
        // Registers under key in the live container; the next getBean(key) builds the instance.
        registry.registerBeanDefinition(key, rawBeanDefinition);
    }
}
