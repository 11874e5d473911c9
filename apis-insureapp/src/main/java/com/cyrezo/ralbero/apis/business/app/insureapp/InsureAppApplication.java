package com.cyrezo.ralbero.apis.business.app.insureapp;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.cyrezo.ralbero.apis.commons.utils.ImageUtils;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Apollo supplies the configuration. RocketMQ auto-configuration is excluded, so no RocketMQ beans
 * are created automatically. Component scanning covers this package and ins.platform.rocketmq (the
 * channel-user sync listener).
 */
@EnableApolloConfig
@SpringBootApplication(scanBasePackages = {"com.cyrezo.ralbero.apis.business.app.insureapp", "ins.platform.rocketmq"}, exclude = {RocketMQAutoConfiguration.class})
public class InsureAppApplication {

    // Registers ImageUtils as a Spring bean so it can be injected.
    @Bean
    public ImageUtils imageUtils(){
        return new ImageUtils();
    }

    public static void main(String[] args) {
        SpringApplication.run(InsureAppApplication.class, args);
    }
}
