/*
 * Stateless JsonParser that forwards both parse calls to JacksonUtils. The private constructor
 * leaves INSTANCE as its only object, which JsonParserManager installs as its default.
 */
package com.jd.ins.channel.jsf.client.json;

import com.jd.ins.channel.jsf.client.JacksonUtils;

import java.lang.reflect.Type;

public class JacksonParser implements JsonParser {

    public static final JacksonParser INSTANCE = new JacksonParser();

    private JacksonParser() {
    }

    @Override
    public <T> T parseJson(String data, Class<T> clazz) {
        return JacksonUtils.parseJson(data, clazz);
    }

    @Override
    public <T> T parseJson(String data, Type type) {
        return JacksonUtils.parseJson(data, type);
    }

}
