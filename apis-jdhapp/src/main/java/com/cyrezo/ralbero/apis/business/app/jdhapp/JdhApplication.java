/*
 * Starts the Spring Boot application. It scans only this package, leaves out RocketMQ
 * autoconfiguration, and turns on Apollo configuration and Spring MVC. It also adds a Jackson
 * converter for text/html only and puts it first in the MVC converter list, so text/html bodies
 * are read and written as JSON before any other converter is tried.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication(scanBasePackages = "com.cyrezo.ralbero.apis.business.app.jdhapp", exclude = RocketMQAutoConfiguration.class)
@EnableApolloConfig
@EnableWebMvc
public class JdhApplication implements WebMvcConfigurer {
    private static final Logger log= LoggerFactory.getLogger(JdhApplication.class);
    public static void main(String[] args) {
        SpringApplication.run(JdhApplication.class, args);
    }

    @Bean
    public HttpMessageConverter responseBodyConverter(){
        MappingJackson2HttpMessageConverter jackson2HttpMessageConverter = new MappingJackson2HttpMessageConverter();
        List<MediaType> mediaTypes = new ArrayList<>();
        mediaTypes.add(MediaType.TEXT_HTML);
        // Setting the media types replaces Jackson's default JSON types, so this converter handles
        // text/html and nothing else.
        jackson2HttpMessageConverter.setSupportedMediaTypes(mediaTypes);
        return jackson2HttpMessageConverter;
    }

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Index 0 makes this converter the first one tried. The call goes through the
        // configuration-class bean proxy, so it gets the same converter bean that the container
        // registered.
        converters.add(0,responseBodyConverter());
    }

}
