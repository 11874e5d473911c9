package com.cyrezo.ralbero.apis.common.configs;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.PropertySource;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * Swagger 2 API description of the app's controllers. Brings the ant path matcher springfox 2.x
 * needs as a default setting (an app's own setting wins).
 */
@EnableSwagger2
@PropertySource("classpath:apis-swagger.properties")
public class SwaggerConfig {

    @Bean
    public Docket apisDocket() {
        return new Docket(DocumentationType.SWAGGER_2);
    }
}
