/*
 * Binds settings under the apis.business.handler prefix into a map of named lists of route
 * entries, using setters generated by Lombok.
 */
package com.cyrezo.ralbero.apis.business.app.starter.config;

import java.util.List;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties("apis.business.handler")
public class HandlerFactoryProperties {
    private Map<String, List<InsureHandlerRouteProperties>> factory;
}
