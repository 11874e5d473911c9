/*
 * Converts between JSON and Java objects through one static Jackson mapper that supports java.time
 * types and ignores unknown properties. The Class and TypeReference forms of parseJson both go
 * through the Type form, which returns null for null input. Any Jackson processing failure, in
 * parsing or writing, is rethrown as JsfHttpException with ERR_RESP_ERROR and the original
 * message.
 */
package com.jd.ins.channel.jsf.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.lang.reflect.Type;

/**
 * JSON through one shared Jackson mapper; unknown properties are ignored and failures are thrown
 * as JsfHttpException with code ERR_RESP_ERROR.
 */
public class JacksonUtils {

    /**
     * ObjectMapper is thread-safe once configured, so one instance serves all callers.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .registerModule(new JavaTimeModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JacksonUtils() {
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return parseJson(json, MAPPER.getTypeFactory().constructType(clazz));
    }

    public static <T> T parseJson(String json, TypeReference<T> typeReference) {
        return parseJson(json, typeReference.getType());
    }

    public static <T> T parseJson(String json, Type type) {
        // Null text gives null instead of an error; an empty string still goes to Jackson.
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructType(type));
        } catch (JsonProcessingException e) {
            // Only Jackson's own message is kept in the text, without location details; the cause
            // is still attached.
            throw new JsfHttpException(JsfHttpErrorCode.ERR_RESP_ERROR, "invalid json: " + e.getOriginalMessage(), e, false);
        }
    }

    public static String toJsonStr(Object o) {
        try {
            return MAPPER.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            throw new JsfHttpException(JsfHttpErrorCode.ERR_RESP_ERROR, "cannot write json: " + e.getOriginalMessage(), e, false);
        }
    }
}
