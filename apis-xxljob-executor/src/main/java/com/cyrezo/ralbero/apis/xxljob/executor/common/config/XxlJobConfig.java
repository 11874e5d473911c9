/*
 * Reads the xxl.job settings from Spring properties and builds one XxlJobSpringExecutor bean from
 * them. The fields are injected before the bean method runs, and that method copies each of them
 * onto the executor.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.config;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The xxl-job executor: registers the @JobHandler beans and serves the admin's run calls on its port.
 * With no admin address it does not register itself.
 */
@Configuration
public class XxlJobConfig {

    @Value("${xxl.job.admin.addresses:}")
    private String adminAddresses;
    @Value("${xxl.job.accessToken:}")
    private String accessToken;
    /**
     * This placeholder has no default, so the context fails to start if appname is unset.
     */
    @Value("${xxl.job.executor.appname}")
    private String appName;
    @Value("${xxl.job.executor.ip:}")
    private String ip;
    /**
     * Unset port defaults to 9999, and unset retention defaults to 7 days.
     */
    @Value("${xxl.job.executor.port:9999}")
    private int port;
    /**
     * Like appname, logpath has no default and must be configured.
     */
    @Value("${xxl.job.executor.logpath}")
    private String logPath;
    @Value("${xxl.job.executor.logretentiondays:7}")
    private int logRetentionDays;

    @Bean
    public XxlJobSpringExecutor xxlJobExecutor() {
        XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
        executor.setAdminAddresses(adminAddresses);
        executor.setAppName(appName);
        executor.setIp(ip);
        executor.setPort(port);
        executor.setAccessToken(accessToken);
        executor.setLogPath(logPath);
        executor.setLogRetentionDays(logRetentionDays);
        return executor;
    }
}
