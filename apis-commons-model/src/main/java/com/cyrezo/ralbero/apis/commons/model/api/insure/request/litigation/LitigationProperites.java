/*
 * Binds the apis.jdaz.app-id and apis.jdaz.app-secret settings into two fields; Spring Boot's
 * binder fills them through the Lombok setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 诉讼保全相关参数配置
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "apis.jdaz")
public class LitigationProperites {

    private String appId;
    private String appSecret;

}
