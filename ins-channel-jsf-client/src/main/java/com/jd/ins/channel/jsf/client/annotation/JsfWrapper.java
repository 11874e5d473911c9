/*
 * Type-level marker that imports the plain JSF bean registrar into a Spring context, carrying the
 * classes to wrap plus optional namespaces and a parser name. Because it is repeatable, several
 * uses on one type are gathered into the nested List container, which imports the separate repeat
 * registrar instead of the plain one.
 */
package com.jd.ins.channel.jsf.client.annotation;

import com.jd.ins.channel.jsf.client.registrar.JsfBeansAutoRegistrar;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * spring注册包装了呀节点对象bean的配置
 * <p/>
 * jsf配置方式：ins-channel-jsf.url=http://xxx
 * <p/>
 * 网关方式：<br/>
 * <ul>
 *     <li>1. ins-channel-jsf.url=http://xxx 配置成网关地址</li>
 *     <li>2. ins-channel-jsf.client.opengw.enabled=true 启用网关方式</li>
 * </ul>
 *
 *
 * @see org.springframework.context.annotation.ComponentScan
 * @see com.jd.ins.channel.jsf.client.autoconfigure.JsfHttpClientAutoConfiguration
 * @see com.jd.ins.channel.jsf.client.autoconfigure.JsfHttpClientOpenGwAutoConfiguration
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(value = {JsfBeansAutoRegistrar.JsfHttpClientBeansAutoRegistrar.class})
@Repeatable(JsfWrapper.List.class)
public @interface JsfWrapper {
    // Required on every use, since it has no default.
    Class<?>[] value();

    // Empty unless set; the imported registrar decides how these names are applied.
    String[] namespaces() default {};

    /**
     * @return jsonParser name
     * @see com.jd.ins.channel.jsf.client.json.JsonParserManager
     */
    String jsonParser() default "";

    // Java builds this container when JsfWrapper appears more than once on a type, so its import
    // of RepeatAutoRegistrar replaces the single-use registrar in that case.
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    @Import(JsfBeansAutoRegistrar.RepeatAutoRegistrar.class)
    @interface List {
        JsfWrapper[] value();
    }
}
