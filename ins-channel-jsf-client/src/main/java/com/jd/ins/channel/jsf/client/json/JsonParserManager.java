/*
 * Process-wide registry that maps parser names to JsonParser objects, with the Jackson parser
 * preset as the default. Callers register parsers by name and resolve them with findOrDefault.
 */
package com.jd.ins.channel.jsf.client.json;

import com.cyrezo.ins.common.utils.SimpleDataManager;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * JsonParserManager
 */
public class JsonParserManager {

    private static final JsonParserManager instance = new JsonParserManager();

    private JsonParserManager() {
        parsers.setDefault(JacksonParser.INSTANCE);
    }

    public static JsonParserManager getInstance() {
        return instance;
    }

    private final SimpleDataManager<String, JsonParser> parsers = new SimpleDataManager<>();


    public void register(String type, JsonParser parser) {
        parsers.register(type, parser);
    }

    public Optional<JsonParser> find(String type) {
        return Optional.ofNullable(parsers.get(type));
    }

    /**
     * Example: findOrDefault("gson") returns the GsonParser once it is registered and the Jackson
     * default otherwise; findOrDefault(null) or "" returns the default without a lookup.
     */
    public JsonParser findOrDefault(String type) {
        if (StringUtils.isEmpty(type)) {
            return getDefault();
        }
        return this.find(type).orElseGet(this::getDefault);
    }

    public JsonParser getDefault() {
        return parsers.getDefault();
    }
}
