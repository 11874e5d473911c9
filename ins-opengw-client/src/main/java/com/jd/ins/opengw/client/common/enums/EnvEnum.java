/*
 * Maps each deployment environment to the base URL that OpenGwClient's enum constructor passes on
 * as the host.
 */
package com.jd.ins.opengw.client.common.enums;

/**
 * 环境
 */
public enum EnvEnum {
    DEV("http://localhost:8080"),
    TEST("http://api-test.gateway.example"),
    PRE("http://api-pre.gateway.example"),
    PRD("http://api.gateway.example"),
    ;

    EnvEnum(String host) {
        this.host = host;
    }

    private String host;

    public String getHost() {
        return host;
    }
}
