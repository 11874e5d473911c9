package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 诉讼保全相关参数配置
 */
@ConfigurationProperties(prefix = "apis.jdaz")
public class LitigationProperites {

    private String appId;
    /**
     * appSecret is a credential; keep it out of logs and error messages.
     */
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

}
