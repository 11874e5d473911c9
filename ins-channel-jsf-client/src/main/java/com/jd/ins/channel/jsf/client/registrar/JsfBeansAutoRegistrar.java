/*
 * Spring import registrar that reads the JsfWrapper-style annotation on the importing class and
 * registers a JsfWapperConfigurer bean definition from its attributes. The nested subclasses fix
 * which annotation is read and which client bean types the configurer may use. In repeat mode the
 * annotation is a container, and each nested annotation in its "value" becomes its own configurer.
 * Each configurer receives four constructor arguments in this order: the interface classes, their
 * namespaces, the candidate client types and the JSON parser name. The configurer later turns
 * these into proxy beans.
 */
package com.jd.ins.channel.jsf.client.registrar;

import com.jd.ins.channel.jsf.client.JsfClientBase;
import com.jd.ins.channel.jsf.client.JsfHttpClientBase;
import com.jd.ins.channel.jsf.client.JsfHttpClientWithOpenGw;
import com.jd.ins.channel.jsf.client.annotation.JsfWithOpenGwWrapper;
import com.jd.ins.channel.jsf.client.annotation.JsfWrapper;

import java.util.UUID;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.AnnotationMetadata;

public class JsfBeansAutoRegistrar implements ImportBeanDefinitionRegistrar {


    /**
     * 注解类
     */
    private String annotationName;

    /**
     * When true, the annotation read is a container whose "value" attribute holds nested
     * annotations, and each one is processed separately; only RepeatAutoRegistrar sets it.
     */
    protected boolean repeat = false;

    /**
     * 候选的 JsfClientBase 实现类型
     */
    private Class<? extends JsfClientBase>[] jsfClientBaseClass;

    public static class JsfHttpClientBeansAutoRegistrar extends JsfBeansAutoRegistrar {

        public JsfHttpClientBeansAutoRegistrar() {
            // Candidate order matters: the configurer uses the first type that has a bean, so a
            // JsfHttpClientBase bean is preferred over any other JsfClientBase bean.
            super(JsfWrapper.class.getName(), JsfHttpClientBase.class, JsfClientBase.class);
        }

    }

    public static class RepeatAutoRegistrar extends JsfBeansAutoRegistrar {

        public RepeatAutoRegistrar() {
            // Reads the container annotation JsfWrapper.List instead of a single JsfWrapper.
            super(JsfWrapper.List.class.getName(), JsfHttpClientBase.class, JsfClientBase.class);
            this.repeat = true;
        }

    }

    public static class JsfHttpClientWithOpenGwBeansAutoRegistrar extends JsfBeansAutoRegistrar {

        public JsfHttpClientWithOpenGwBeansAutoRegistrar() {
            // Only one candidate type is given, so startup fails in the configurer if no
            // JsfHttpClientWithOpenGw bean exists.
            super(JsfWithOpenGwWrapper.class.getName(), JsfHttpClientWithOpenGw.class);
        }

    }

    protected JsfBeansAutoRegistrar(String annotationName, Class<? extends JsfClientBase>... jsfClientBaseClass) {
        // Precondition: an annotation name and at least one candidate client type; otherwise a
        // NullPointerException is thrown.
        if (jsfClientBaseClass == null || jsfClientBaseClass.length == 0 || annotationName == null) {
            throw new NullPointerException();
        }
        this.jsfClientBaseClass = jsfClientBaseClass;
        this.annotationName = annotationName;
    }

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
        AnnotationAttributes annoAttrs = AnnotationAttributes.fromMap(importingClassMetadata.getAnnotationAttributes(
                this.annotationName));
        if (this.repeat) {
            // Each nested annotation carries its own classes, namespaces and jsonParser and yields
            // one configurer bean.
            AnnotationAttributes[] wrappers = annoAttrs.getAnnotationArray("value");
            for (AnnotationAttributes w : wrappers) {
                defineBeans(registry, w);
            }
        } else {
            defineBeans(registry, annoAttrs);
        }
    }

    private void defineBeans(BeanDefinitionRegistry registry, AnnotationAttributes annoAttrs) {
        // An empty class list registers nothing for this annotation.
        Class[] classes = annoAttrs.getClassArray("value");
        if (classes.length == 0) {
            return;
        }
        String[] namespaces = new String[0];
        // The namespaces attribute is optional; when it is absent the empty array makes the
        // configurer give every interface a null namespace.
        if (annoAttrs.containsKey("namespaces")) {
            namespaces = annoAttrs.getStringArray("namespaces");
        }
        String jsonParser = annoAttrs.getString("jsonParser");
        defineBeans(registry, classes, namespaces, jsonParser);
    }

    private void defineBeans(BeanDefinitionRegistry registry, Class[] classes, String[] namespaces, String jsonParser) {
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(
                JsfWapperConfigurer.class);
        // These arguments are added in the same order as the JsfWapperConfigurer constructor
        // parameters, and that constructor depends on this order.
        builder.addConstructorArgValue(classes);
        builder.addConstructorArgValue(namespaces);

        builder.addConstructorArgValue(jsfClientBaseClass);
        builder.addConstructorArgValue(jsonParser);
        // The first configurer is named after the configurer class. Later ones, for example from a
        // second repeated annotation, get a random UUID suffix, so no definition overwrites
        // another.
        String basename = JsfWapperConfigurer.class.getName();
        String name = basename;
        while (registry.isBeanNameInUse(name)) {
            name = basename + "-" + UUID.randomUUID();
        }
        registry.registerBeanDefinition(name, builder.getBeanDefinition());
    }
}
