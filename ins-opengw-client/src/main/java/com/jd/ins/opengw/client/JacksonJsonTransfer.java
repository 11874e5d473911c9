/*
 * Adapts the shared ObjectMapperUtils helper to the client's JsonTransfer interface, exposed as
 * one INSTANCE because the private constructor blocks any other instance.
 */
package com.jd.ins.opengw.client;

import com.jd.ins.opengw.client.common.util.JsonTransfer;
import com.cyrezo.ins.common.httpclient.ObjectMapperUtils;

public class JacksonJsonTransfer implements JsonTransfer {

    /**
     * Shared instance handed to each OpenGwClient the auto-configuration builds.
     */
    public static final JacksonJsonTransfer INSTANCE = new JacksonJsonTransfer();

    private JacksonJsonTransfer() { }

    @Override
    public <T> T parseObject(String jsonStr, Class<T> clazz) {
        return ObjectMapperUtils.parseJson(jsonStr, clazz);
    }

    @Override
    public String toJSONString(Object o) {
        return ObjectMapperUtils.toJsonStr(o);
    }
}
