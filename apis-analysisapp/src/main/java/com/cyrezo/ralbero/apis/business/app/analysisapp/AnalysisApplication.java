/*
 * Starts the Spring Boot application, scanning this package tree for components and enabling
 * Apollo as a configuration source.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * RocketMQ auto-configuration is excluded, so Spring Boot creates no RocketMQ beans from it.
 */
@SpringBootApplication(scanBasePackages = {"com.cyrezo.ralbero.apis.business.app.analysisapp"}, exclude = RocketMQAutoConfiguration.class)
@EnableApolloConfig
public class AnalysisApplication {
    public static void main(String[] args) {
        SpringApplication.run(AnalysisApplication.class, args);
    }
}
