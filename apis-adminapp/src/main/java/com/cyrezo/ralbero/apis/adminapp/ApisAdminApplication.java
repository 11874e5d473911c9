package com.cyrezo.ralbero.apis.adminapp;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Admin console. Scans only this package (the commons module holds beans of the same simple
 * names). The console's own mappers are scanned by MybatisConfig; the commons mappers it uses
 * are added here by package.
 */
@SpringBootApplication
@EnableScheduling
@MapperScan({"com.cyrezo.ralbero.apis.commons.model.eopus.mapper",
        "com.cyrezo.ralbero.apis.commons.model.rule.mapper"})
public class ApisAdminApplication {

    public static void main(String[] args) {
        SpringApplication.run(ApisAdminApplication.class, args);
    }
}
