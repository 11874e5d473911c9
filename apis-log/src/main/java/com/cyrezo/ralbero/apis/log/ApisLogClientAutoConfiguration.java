/*
 * Spring configuration that binds the apis.log.api properties, registers the servlet filter found
 * by scanning this package, and after construction passes the log server URL, application name and
 * host name to ApisLog.init.
 */
package com.cyrezo.ralbero.apis.log;

import com.cyrezo.ralbero.apis.log.api.ApisLog;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(ApisLogClientConfigProperties.class)
@ServletComponentScan("com.cyrezo.ralbero.apis.log")
public class ApisLogClientAutoConfiguration {
    final ApisLogClientConfigProperties apisLogClientConfigProperties;

    public ApisLogClientAutoConfiguration(ApisLogClientConfigProperties apisLogClientConfigProperties) {
        this.apisLogClientConfigProperties = apisLogClientConfigProperties;
    }


    /**
     * Runs once after constructor injection, so the bound properties are already available when
     * ApisLog is initialised.
     */
    @PostConstruct
    void init() {
        ApisLog.init(
            apisLogClientConfigProperties.getLogServerUrl()
            , apisLogClientConfigProperties.getAppName()
            , apisLogClientConfigProperties.getHostName()
        );
    }


}
