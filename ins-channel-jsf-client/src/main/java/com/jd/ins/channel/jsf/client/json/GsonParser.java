/*
 * JsonParser backed by one Gson instance, either default-built or supplied by the caller; both
 * parse methods delegate to it directly.
 */
package com.jd.ins.channel.jsf.client.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import lombok.NonNull;

public class GsonParser implements JsonParser {

    private Gson gson;

    public GsonParser() {
        gson = new GsonBuilder().create();
    }

    /**
     * Lombok adds a null check, so a null argument fails here rather than at the first parse.
     */
    public GsonParser(@NonNull Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T parseJson(String data, Class<T> clazz) {
        return gson.fromJson(data, clazz);
    }

    @Override
    public <T> T parseJson(String data, Type type) {
        return gson.fromJson(data, type);
    }

}
