/*
 * Implements JsonTransfer as one shared instance that hands parsing and serialization straight to
 * fastjson's static JSONObject methods.
 */
package com.jd.ins.opengw.client.common.util;

import com.alibaba.fastjson.JSONObject;

public class FastJson implements JsonTransfer {

    private FastJson() {

    }

    public static final FastJson INSTANCE = new FastJson();

    @Override
    public <T> T parseObject(String jsonStr, Class<T> clazz) {
        return JSONObject.parseObject(jsonStr, clazz);
    }

    @Override
    public String toJSONString(Object o) {
        return JSONObject.toJSONString(o);
    }
}
