/*
 * Spring Boot entry point that scans only the asyninsureapp package, drops RocketMQ
 * auto-configuration and takes configuration from Apollo.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"com.cyrezo.ralbero.apis.business.app.asyninsureapp"}, exclude = RocketMQAutoConfiguration.class)
@EnableApolloConfig
public class AsynInsureAppApplication {
    public static void main(String[] args) {
        SpringApplication.run(AsynInsureAppApplication.class, args);
    }
}
