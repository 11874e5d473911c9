package com.cyrezo.ralbero.apis.adminapp.config;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * RestTemplate for the quote service and the sale-management system calls; JSON dates are written as the
 * quote service (insureapp) reads them: yyyyMMddHHmmss in GMT+8.
 */
@Configuration
public class RestTemplateConfig {

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder builder) {
        return builder.messageConverters(new StringHttpMessageConverter(), new MappingJackson2HttpMessageConverter(
                Jackson2ObjectMapperBuilder.json().simpleDateFormat("yyyyMMddHHmmss").timeZone("GMT+8").build())).build();
    }
}
