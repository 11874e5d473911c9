/*
 * Pulls every Spring component under the coreapi package into the application context through a
 * component scan.
 */
package com.cyrezo.ralbero.coreapi.starter.configs;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.context.annotation.Configuration;

/**
 * The whole class, scan included, is skipped if a bean named coreApiAutoConfig is already
 * registered in the context.
 */
@Configuration
@ComponentScans({@ComponentScan("com.cyrezo.ralbero.coreapi")})
@ConditionalOnMissingBean(name = "coreApiAutoConfig")
public class CoreApiAutoConfig {
    // HttpRequestServiceImpl and GeneralCoreDtoConverterFactory come from the scan (@Component).
}
