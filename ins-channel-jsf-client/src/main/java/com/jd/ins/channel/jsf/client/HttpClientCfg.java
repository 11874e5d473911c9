/*
 * Binds the settings under the "httpclient" prefix for the shared HTTP client, with defaults used
 * when a property is absent.
 */
package com.jd.ins.channel.jsf.client;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 配置类
 */
@ConfigurationProperties(prefix = "httpclient")
@ToString(includeFieldNames = true)
@Getter
@Setter
public class HttpClientCfg {
    private int connectTimeout = 2000;
    private int soTimeout = 10000;
    private String userAgent;
    /**
     * Pool limits: up to 1024 connections in total and 256 to any single host.
     */
    private int maxTotalConnections = 1024;
    private int defaultMaxConnectionsPerHost = 256;

}
