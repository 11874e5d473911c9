/*
 * Mock entry that names a method and the url its calls are sent to.
 */
package com.jd.ins.channel.jsf.client.mock;

import org.apache.commons.lang3.StringUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 方法的mock配置
 */
@Getter
@Setter
@ToString
public class MethodMockCfg {

    private String method;

    private String url;

    /**
     * A null or empty method, or "*", matches any call; otherwise only the exact, case-sensitive
     * name matches.
     */
    public boolean isMockFor(String methodName) {
        return StringUtils.isEmpty(method) ||
                StringUtils.equalsAny(method, "*", methodName);
    }
}
