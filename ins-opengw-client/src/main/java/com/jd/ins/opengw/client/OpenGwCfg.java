/*
 * Holds the gateway client settings that Spring Boot binds through the setters from properties
 * under ins.opengateway.client, such as ins.opengateway.client.host; the auto-configuration reads
 * them once to build the client.
 */
package com.jd.ins.opengw.client;

import com.jd.ins.opengw.client.common.enums.EnvEnum;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "ins.opengateway.client")
public class OpenGwCfg {

    /**
     * Only consulted by the auto-configuration when host is null or empty.
     */
    private EnvEnum env;

    /**
     * When non-empty, takes precedence over env in the auto-configuration.
     */
    private String host;

    private String appKey;

    private String secretKey;

    public EnvEnum getEnv() {
        return env;
    }

    public String getHost() {
        return host;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setEnv(final EnvEnum env) {
        this.env = env;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public void setSecretKey(final String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        return "OpenGwCfg(env=" + this.getEnv() + ", host=" + this.getHost() + ", appKey=" + this.getAppKey() + ", secretKey=" + this.getSecretKey() + ")";
    }
}
