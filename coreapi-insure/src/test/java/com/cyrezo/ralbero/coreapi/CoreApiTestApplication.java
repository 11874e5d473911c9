package com.cyrezo.ralbero.coreapi;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Test wiring of the coreapi library as the apps get it: its own components, the commons mappers
 * and the channel code service, against MariaDB; the core system is the stand-in server.
 */
@SpringBootApplication(scanBasePackages = {"com.cyrezo.ralbero.coreapi",
        "com.cyrezo.ralbero.apis.commons.model.channel.service"},
        exclude = RocketMQAutoConfiguration.class)
@MapperScan("com.cyrezo.ralbero.apis.commons.model.*.mapper")
public class CoreApiTestApplication {
}
