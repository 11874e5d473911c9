/*
 * Binds the per-business service settings found under the "apis.coreapi" configuration prefix into
 * a map keyed by business type, and offers a null-tolerant lookup into that map.
 */
package com.cyrezo.ralbero.coreapi.common.configs;

import java.io.Serializable;
import java.util.Map;
import java.util.Optional;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "apis.coreapi")
@Data
public class CoreApiProperties implements Serializable {

    private Map<String, CoreApiServProperties> serv;

    /**
     * Returns empty when the key is null, when the map was never bound, or when the key has no
     * entry.
     */
    public Optional<CoreApiServProperties> getServProperties(String bussinessType){
        if(bussinessType != null && serv != null){
            return Optional.ofNullable(serv.get(bussinessType));
        }
        return Optional.empty();
    }
}
