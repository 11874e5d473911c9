package com.cyrezo.ralbero.coreapi.starter.configs;

import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.factory.impl.GeneralCoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.common.service.impl.HttpRequestServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.context.annotation.Configuration;

/**
 * The scan also covers this class's own package, so the name condition skips this configuration
 * when a bean named coreApiAutoConfig is already registered, avoiding duplicate beans.
 */
@Configuration
@ComponentScans({@ComponentScan("com.cyrezo.ralbero.coreapi")})
@ConditionalOnMissingBean(name = "coreApiAutoConfig")
public class CoreApiAutoConfig {

    @Bean
    CoreDtoConverterFactory coreDtoConverterFactory(){
        return new GeneralCoreDtoConverterFactory();
    }

    // Startup fails unless a CoreApiProperties bean exists; the converter factory comes from the
    // method above.
    @Bean
    HttpRequestService httpRequestService(@Autowired CoreApiProperties coreApiProperties, @Autowired CoreDtoConverterFactory coreDtoConverterFactory){
        return new HttpRequestServiceImpl(coreApiProperties, coreDtoConverterFactory);
    }
}
