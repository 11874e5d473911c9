/*
 * Starts the Spring Boot application that hosts this package's components.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Component scanning is limited to this package, and RocketMQ auto-configuration is excluded so it
 * is not set up at startup.
 */
@SpringBootApplication(scanBasePackages = "com.cyrezo.ralbero.apis.business.app.publicapiapp",exclude = RocketMQAutoConfiguration.class)
@EnableAutoConfiguration
public class PublicApiAppApplication {

    public static void main(String[] args) {
        SpringApplication.run(PublicApiAppApplication.class, args);
    }
}
