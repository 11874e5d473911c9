package com.cyrezo.ralbero.apis.cache.loader.vo;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * apis.cache.loader: the Redis URL (redis://host:port/db) and the SQL-to-Redis cache configs.
 */
@Data
@ConfigurationProperties("apis.cache.loader")
public class CacheLoaderProperties {

    private String redisUrl;

    private Config[] configs;

    @Data
    public static class Config {
        private String desc;
        /** Key prefix, joined to the key value with ":". */
        private String prefix;
        /** Column holding the key value. */
        private String keyName;
        /** row | type */
        private String loadType;
        /** string | hash | list */
        private String valueType;
        /** null | json */
        private String valueCoder;
        private String sql;
        /** Delay between refreshes, ms. */
        private long reloadTime;
    }
}
