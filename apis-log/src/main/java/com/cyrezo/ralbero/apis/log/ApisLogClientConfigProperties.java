/*
 * Holds the settings bound from the apis.log.api prefix: whether request and response bodies are
 * captured, the log server address, application name, host name and a save path. The host name
 * starts as the local machine's name and can be replaced by configuration.
 */
package com.cyrezo.ralbero.apis.log;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Apis日志客户端配置
 **/
@ConfigurationProperties("apis.log.api")
public class ApisLogClientConfigProperties {
    /**
     * Resolves the local host name at construction and falls back to an empty string if it cannot
     * be resolved; a configured host-name value bound afterwards replaces either.
     */
    public ApisLogClientConfigProperties() {
        try {
            InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostName();
        } catch (UnknownHostException e) {
            hostName = "";
        }
    }

    //开启过滤将请求和响应的 body 全部记录
    private Boolean enableLogFilter = false;

    public Boolean getEnableLogFilter() {
        return enableLogFilter;
    }

    public void setEnableLogFilter(Boolean enableLogFilter) {
        this.enableLogFilter = enableLogFilter;
    }

    private String logServerUrl;
    private String appName;
    private String hostName;
    private String logSavePath;


    public String getLogServerUrl() {
        return logServerUrl;
    }

    public void setLogServerUrl(String logServerUrl) {
        this.logServerUrl = logServerUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getLogSavePath() {
        return logSavePath;
    }

    public void setLogSavePath(String logSavePath) {
        this.logSavePath = logSavePath;
    }
}
