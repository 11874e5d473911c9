/*
 * Boots the job executor as a Spring Boot app that scans only this package tree, registers with
 * service discovery and reads Apollo configuration.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.cyrezo.ralbero.apis.commons.utils.ImageUtils;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.context.annotation.Bean;

/**
 * RocketMQ auto-configuration is left out, so no RocketMQ beans are built at startup.
 */
@SpringBootApplication(scanBasePackages={"com.cyrezo.ralbero.apis.xxljob.executor.common"},exclude = {RocketMQAutoConfiguration.class})
@EnableDiscoveryClient
@EnableApolloConfig
public class XxlJobExecutorApplication {

	// ImageUtils lies outside the scanned package, so this method is what puts it in the context.
	@Bean
	public ImageUtils imageUtils(){
		return new ImageUtils();
	}
	public static void main(String[] args) {
		SpringApplication.run(XxlJobExecutorApplication.class, args);
	}

}
