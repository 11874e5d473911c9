/*
 * Starts the claims service as a Spring Boot application that scans only its own package, leaves
 * out RocketMQ auto-configuration, reads settings through Apollo and registers with service
 * discovery, and offers one shared RestTemplate and one ImageUtils bean for injection.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.cyrezo.ralbero.apis.commons.utils.ImageUtils;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * Excluding RocketMQAutoConfiguration stops Spring Boot from building RocketMQ beans from
 * properties, so none exist unless declared explicitly.
 */
@SpringBootApplication(scanBasePackages = "com.cyrezo.ralbero.apis.business.app.claimsapp", exclude = RocketMQAutoConfiguration.class)
@EnableApolloConfig
@EnableDiscoveryClient
public class ClaimsAppApplication {
    @Bean
    public RestTemplate restTemplate(){
        return new RestTemplate();
    }

    @Bean
    public ImageUtils imageUtils() {
        return new ImageUtils();
    }

    public static void main(String[] args) {
        SpringApplication.run(ClaimsAppApplication.class, args);
    }

}
