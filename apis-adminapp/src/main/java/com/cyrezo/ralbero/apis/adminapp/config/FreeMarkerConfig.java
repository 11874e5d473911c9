/*
 * Publishes the shared template variables static and ctx, and a plain number format, on the
 * FreeMarker configuration at startup. Spring calls setServletContext before afterPropertiesSet
 * for a ServletContextAware bean, so the context path is ready when the variables are filled. Each
 * property left blank falls back to that context path.
 */
package com.cyrezo.ralbero.apis.adminapp.config;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.servlet.resource.ResourceUrlProvider;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

/**
 * 前端模板共享变量配置
 */
@Configuration
public class FreeMarkerConfig implements InitializingBean, ServletContextAware {

    @Autowired
    FreeMarkerConfigurer freeMarkerConfigurer;

    @Value("${context.projectstatic:layuimini}")
    private String projectStaticPath;// ${static}指向项目匹配目录 默认layuimini，不填写指向上下文路径，静态资源目录配置

    @Value("${context.ctx:}")
    private String dynaContentPath;//${ctx} 指向动态部署目录，不填写指向上下文路径

    @Autowired
    ResourceUrlProvider resourceUrlProvider;

    ServletContext servletContext;

    @Override
    public void afterPropertiesSet() throws Exception {
        freemarker.template.Configuration configuration = freeMarkerConfigurer.getConfiguration();
        //资源
        String projectContextPath = servletContext.getContextPath();
        // The configured value is set first and then overwritten when empty. For example, with
        // context.projectstatic set blank and context path "/admin", static becomes "/admin". When
        // the property is absent, layuimini is used.
        configuration.setSharedVariable("static", projectStaticPath);
        if (StringUtils.isEmpty(projectStaticPath)) {
            configuration.setSharedVariable("static", projectContextPath);
        }
        // dynaContentPath defaults to an empty string, so unless context.ctx is set, ctx ends up
        // as the servlet context path.
        configuration.setSharedVariable("ctx", dynaContentPath);
        if (StringUtils.isEmpty(dynaContentPath)) {
            configuration.setSharedVariable("ctx", projectContextPath);
        }
        //设置 格式化
        configuration.setNumberFormat("#");//不使用千分符号
    }

    @Override
    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

}
