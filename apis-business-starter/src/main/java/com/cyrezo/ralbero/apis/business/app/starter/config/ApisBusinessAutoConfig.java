/*
 * Spring configuration that wires the rule engine and the business handler layer together, and
 * pulls in shared package scans plus the MyBatis, Redis, Swagger and Orika configs. The DSL loader
 * bean feeds the rule route service. The handler factory is built from properties bound under
 * apis.business.handler. The business service takes that factory plus the rule executor. Spring
 * works out the creation order from the bean method parameters, so no explicit ordering is needed.
 */
package com.cyrezo.ralbero.apis.business.app.starter.config;

import com.cyrezo.ralbero.apis.business.app.starter.factory.BudinessHandlerFactory;
import com.cyrezo.ralbero.apis.business.app.starter.factory.impl.SpringBootPropertyBusinessHandlerFactory;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.service.impl.ApisBusinessServiceImpl;
import com.cyrezo.ralbero.apis.common.configs.MybatisAutoConfig;
import com.cyrezo.ralbero.apis.common.configs.RedisTemplateConfig;
import com.cyrezo.ralbero.apis.common.configs.SwaggerConfig;
import com.cyrezo.ralbero.apis.commons.rulesengine.configs.DslLoaderProperties;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.ApisRuleRouteService;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.DslLoader;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.RuleExecutorService;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.impl.ApisRuleRouteServiceImpl;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.impl.ClasspathDslLoader;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.impl.RuleExecutorServiceImpl;
import com.cyrezo.ralbero.apis.commons.service.configs.CommonOrikaAutoConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.context.annotation.Configuration;

/**
 * ConditionalOnMissingBean on its own type makes Spring skip this whole class when a bean of this
 * type is already registered, so it is not applied twice.
 */
@Configuration
@ComponentScans(value = {
        @ComponentScan(value = {"com.cyrezo.ralbero.apis.commons.model.*"})
        ,@ComponentScan(value = "com.cyrezo.ralbero.apis.common.configs")
        ,@ComponentScan(value = "com.cyrezo.ralbero.apis.commons.service")
		,@ComponentScan(value = "com.cyrezo.ralbero.coreapi.*")
		,@ComponentScan(value = "com.cyrezo.ralbero.coreapi.claims.*")
		,@ComponentScan(value = "com.cyrezo.ralbero.apis.business.app.starter.utils")
})
@ImportAutoConfiguration(value = {
        MybatisAutoConfig.class
        ,RedisTemplateConfig.class
        ,SwaggerConfig.class
        ,CommonOrikaAutoConfig.class
})
@EnableConfigurationProperties(HandlerFactoryProperties.class)
@ConditionalOnMissingBean(ApisBusinessAutoConfig.class)
public class ApisBusinessAutoConfig {
	// Rules are read from the classpath under dsl/rules, from files with the dsl suffix; className
	// is set to the loader's own class name.
	@Bean
    DslLoader dslLoader(){
        return ClasspathDslLoader.builder().loaderProperties(
				DslLoaderProperties.builder().className(ClasspathDslLoader.class.getName()).path("dsl/rules").suffix("dsl")
						.build()).build();
    }

    @Bean
    ApisRuleRouteService apisRuleRouteService(@Autowired DslLoader dslLoader){
        return new ApisRuleRouteServiceImpl(dslLoader);
    }

    @Bean
    RuleExecutorService ruleExecutorService(){
        return new RuleExecutorServiceImpl();
    }

    // The properties object is registered by EnableConfigurationProperties above, which is why it
    // can be injected here.
    @Bean
    BudinessHandlerFactory budinessHandlerFactory(@Autowired HandlerFactoryProperties handlerFactoryProperties){
        return new SpringBootPropertyBusinessHandlerFactory(handlerFactoryProperties);
    }

    // The constructor takes the factory first and the executor second, the reverse of this
    // method's parameter order.
    @Bean
    ApisBusinessService apisBusinessService(@Autowired RuleExecutorService ruleExecutorService, @Autowired BudinessHandlerFactory budinessHandlerFactory){
    	return new ApisBusinessServiceImpl(budinessHandlerFactory, ruleExecutorService);
    }

}
