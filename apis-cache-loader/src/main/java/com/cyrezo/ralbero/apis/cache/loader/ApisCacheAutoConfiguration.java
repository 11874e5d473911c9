/*
 * Registers the cache-loader properties, scans the loader package, and starts the timed
 * SQL-to-Redis cache refresh once this configuration bean is built.
 */
package com.cyrezo.ralbero.apis.cache.loader;

import com.cyrezo.ralbero.apis.cache.loader.service.CacheLoaderService;
import com.cyrezo.ralbero.apis.cache.loader.vo.CacheLoaderProperties;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 用于在配置文件中配置好SQL，自动定时刷新缓存
 */
@EnableConfigurationProperties(CacheLoaderProperties.class)
@Configuration
@ComponentScan("com.cyrezo.ralbero.apis.cache.loader")
public class ApisCacheAutoConfiguration {

    @Autowired
    CacheLoaderService cacheLoaderService;

    @PostConstruct
    void init() {
        // This runs once at startup. The service's init has already opened Redis, because Spring
        // finishes a bean before injecting it.
        cacheLoaderService.load();
    }
}
