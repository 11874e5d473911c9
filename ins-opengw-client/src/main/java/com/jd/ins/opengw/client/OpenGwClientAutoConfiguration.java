/*
 * Registers an OpenGwClient bean from the bound OpenGwCfg, wired with the Jackson JSON adapter and
 * the Apache-based HTTP sender; the configuration applies unless ins.opengateway.enabled is set to
 * false.
 */
package com.jd.ins.opengw.client;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(value = "ins.opengateway.enabled", matchIfMissing = true)
@EnableConfigurationProperties({OpenGwCfg.class})
public class OpenGwClientAutoConfiguration {

    @Bean
    public OpenGwClient openGwClient(OpenGwCfg cfg) {
        // isEmpty treats both null and "" as unset, so either falls back to the env-based
        // constructor; a whitespace-only host still counts as set.
        if (StringUtils.isEmpty(cfg.getHost())) {
            return new OpenGwClient(cfg.getEnv(), cfg.getAppKey(), cfg.getSecretKey(),
                JacksonJsonTransfer.INSTANCE, OpenGwApacheHttpClient.INSTANCE);
        }
        return new OpenGwClient(cfg.getHost(), cfg.getAppKey(), cfg.getSecretKey(),
            JacksonJsonTransfer.INSTANCE, OpenGwApacheHttpClient.INSTANCE);
    }
}
