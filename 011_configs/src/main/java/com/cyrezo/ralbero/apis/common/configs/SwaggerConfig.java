package com.cyrezo.ralbero.apis.common.configs;

import org.springframework.context.annotation.Bean;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * Swagger 2 API description of the app's controllers.
 */
@EnableSwagger2
public class SwaggerConfig {

    @Bean
    public Docket apisDocket() {
        return new Docket(DocumentationType.SWAGGER_2);
    }
}
