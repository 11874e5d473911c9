/*
 * Bean-definition post-processor created by JsfBeansAutoRegistrar for one annotation's set of
 * interfaces. During registry processing it picks the first candidate client type that has a bean
 * and registers one JsfBeansProxyFactory for that client type. It then registers, for each
 * interface, a bean produced by that factory's three-argument createClient method. Its bean
 * lookups rely on setApplicationContext having run before postProcessBeanDefinitionRegistry.
 */
package com.jd.ins.channel.jsf.client.registrar;

import com.jd.ins.channel.jsf.client.JsfClientBase;
import com.jd.ins.channel.jsf.client.annotation.JsfWrapper;

import java.util.Arrays;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class JsfWapperConfigurer implements BeanDefinitionRegistryPostProcessor, ApplicationContextAware {

    private static final Logger log = LoggerFactory.getLogger(JsfWapperConfigurer.class);

    /**
     * 接口类
     */
    Class[] classes;
    /**
     * 命名空间
     */
    private String[] namespaces;
    /**
     * JSON 解析组件
     */
    private String jsonParser;

    /**
     * Supplied by Spring through ApplicationContextAware and used here only for type-based bean
     * name lookups.
     */
    private ApplicationContext applicationContext;
    /**
     * JsfClientBase对象
     */
    private Class<? extends JsfClientBase>[] jsfClientBaseClasses;

    public JsfWapperConfigurer(Class[] classes,
                               String[] namespaces,
                               Class<? extends JsfClientBase>[] jsfClientBaseClasses,
                               String jsonParser) {
        this.classes = classes;
        this.namespaces = namespaces;
        this.jsfClientBaseClasses = jsfClientBaseClasses;
        this.jsonParser = jsonParser;
    }

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
        // With no interface classes, no client or factory is looked up or registered.
        if (classes == null || classes.length == 0) {
            return;
        }

        //公用 jsf client
        String jsfName = null;
        Class<? extends JsfClientBase> jsfClientBaseClass = null;
        // Candidates are tried in constructor order. The first type with any bean wins, and if it
        // has several beans the first name is used.
        for (Class<? extends JsfClientBase> clazz : jsfClientBaseClasses) {
            String[] names = applicationContext.getBeanNamesForType(clazz);
            if (names != null && names.length > 0) {
                jsfClientBaseClass = clazz;
                jsfName = names[0];
                break;
            }
        }

        if (jsfName == null) {
            // Context startup fails when none of the candidate client types has a bean.
            throw new BeanCreationException("no beans with class:" + Arrays.toString(jsfClientBaseClasses));
        }

        // 创建JsfBeansProxyFactory
        BeanDefinitionBuilder jsfBeansProxyFactoryBuilder = BeanDefinitionBuilder.genericBeanDefinition(
                JsfBeansProxyFactory.class);
        jsfBeansProxyFactoryBuilder.addConstructorArgReference(jsfName);
        // A property placeholder converted to the boolean doRespLog; it defaults to true when the
        // property is unset.
        jsfBeansProxyFactoryBuilder.addConstructorArgValue("${ins-channel-jsf.responseLog:true}");

        // 注册JsfBeansProxyFactory
        String jsfBeansProxyFactoryBaseName = JsfBeansProxyFactory.class.getName() + "-" + jsfClientBaseClass.getName();
        String jsfBeansProxyFactoryName = jsfBeansProxyFactoryBaseName;
        // If a factory bean of exactly this name already exists, registration is skipped and the
        // interface beans below refer to it. Otherwise, a name taken by some other bean gets a
        // UUID suffix.
        if (!ArrayUtils.contains(applicationContext.getBeanNamesForType(JsfBeansProxyFactory.class),
                jsfBeansProxyFactoryName)) {
            while (registry.isBeanNameInUse(jsfBeansProxyFactoryName)) {
                jsfBeansProxyFactoryName = jsfBeansProxyFactoryBaseName + "-" + UUID.randomUUID();
            }
            registry.registerBeanDefinition(jsfBeansProxyFactoryName, jsfBeansProxyFactoryBuilder.getBeanDefinition());
        }

        // 注册代理对象到Spring容器
        for (int i = 0; i < classes.length; i++) {
            Class apiClass = classes[i];
            // Only interfaces are accepted because the factory builds JDK dynamic proxies.
            if (!apiClass.isInterface()) {
                throw new IllegalArgumentException(apiClass + " is not Interface, config by " + JsfWrapper.class);
            }
            // The namespace is matched by position: namespaces[i] belongs to classes[i].
            String namespace = getNamespace(i);
            // 判断Bean是否已存在Spring容器
            String[] names = this.applicationContext.getBeanNamesForType(apiClass);
            // An interface that already has a bean of its type is skipped with a warning instead
            // of getting a second bean.
            if (ArrayUtils.isNotEmpty(names)) {
                log.warn("ignore registerBeanDefinition for class:{}, has register as name:{}", apiClass, Arrays.toString(names));
                continue;
            }

            // 创建Bean定义信息对象
            BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.genericBeanDefinition(apiClass);
            //byType autowire
            beanDefinitionBuilder.setAutowireMode(AutowireCapableBeanFactory.AUTOWIRE_BY_TYPE);
            // spring bean build factory model
            beanDefinitionBuilder.setFactoryMethodOnBean("createClient", jsfBeansProxyFactoryName);
            // These three values select the createClient(Class, String, String) overload, in that
            // parameter order.
            beanDefinitionBuilder.addConstructorArgValue(apiClass);
            beanDefinitionBuilder.addConstructorArgValue(namespace);
            beanDefinitionBuilder.addConstructorArgValue(jsonParser);

            // 注册代理对象到Spring
            String basename = apiClass.getName();
            String name = basename;
            while (registry.isBeanNameInUse(name)) {
                name = basename + "-" + UUID.randomUUID();
            }
            registry.registerBeanDefinition(name, beanDefinitionBuilder.getBeanDefinition());
            log.info("registerBeanDefinition for jsf class: " + apiClass);
        }
    }

    private String getNamespace(int idx) {
        // When the index is past the end of the namespaces array, or the array is null, the result
        // is null; blank entries also become null.
        if (this.namespaces != null && this.namespaces.length > idx) {
            return StringUtils.trimToNull(namespaces[idx]);
        }
        return null;
    }

    /**
     * Intentionally empty: all registration happens in the registry phase above.
     */
    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {

    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
