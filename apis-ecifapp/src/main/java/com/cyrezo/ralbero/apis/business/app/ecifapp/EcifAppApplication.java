/*
 * Starts the Spring Boot application with Apollo configuration enabled, scanning beans from this
 * package and the starter package and registering MyBatis mappers from the mapper package.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@EnableApolloConfig
@SpringBootApplication(scanBasePackages =  {"com.cyrezo.ralbero.apis.business.app.ecifapp", "com.cyrezo.ralbero.apis.business.app.starter"})
@MapperScan("com.cyrezo.ralbero.apis.business.app.ecifapp.mapper")
public class EcifAppApplication {

	public static void main(String[] args) {
		// Command-line arguments are handed to Spring unchanged.
		SpringApplication.run(EcifAppApplication.class, args);
	}
}
