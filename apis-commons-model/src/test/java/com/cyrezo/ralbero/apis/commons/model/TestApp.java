package com.cyrezo.ralbero.apis.commons.model;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.ComponentScan;

/**
 * Mappers and services of the commons model against the local MariaDB (database apis).
 */
@SpringBootConfiguration
@EnableAutoConfiguration(exclude = RedisAutoConfiguration.class)
@MapperScan("com.cyrezo.ralbero.apis.commons.model.*.mapper")
@ComponentScan("com.cyrezo.ralbero.apis.commons.model.*.service")
public class TestApp {
}
