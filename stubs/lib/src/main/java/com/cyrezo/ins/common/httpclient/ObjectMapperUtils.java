// Stand-in for com.cyrezo.ins.common.httpclient.ObjectMapperUtils from the in-house common library (not
// served by any registry): JSON through one shared Jackson ObjectMapper.
package com.cyrezo.ins.common.httpclient;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjectMapperUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T parseJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("invalid json for " + clazz.getName() + ": " + e.getOriginalMessage(), e);
        }
    }

    public static String toJsonStr(Object o) {
        try {
            return MAPPER.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("cannot write json: " + e.getOriginalMessage(), e);
        }
    }
}
