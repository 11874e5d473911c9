package com.cyrezo.ralbero.apis.adminapp.config;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The pages read the JSON routes with JavaScript, whose numbers hold 53 bits: ids (assigned, above 2^53) and the
 * other Long values are written as strings so they reach the pages intact.
 */
@Configuration
public class JsonConfig {

    @Bean
    public Jackson2ObjectMapperBuilderCustomizer longsAsStrings() {
        return builder -> builder.serializerByType(Long.class, ToStringSerializer.instance).serializerByType(Long.TYPE, ToStringSerializer.instance);
    }
}
