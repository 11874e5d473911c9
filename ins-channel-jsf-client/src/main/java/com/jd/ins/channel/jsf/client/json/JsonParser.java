/*
 * Contract for turning JSON text into an object of a class or of a generic type.
 */
package com.jd.ins.channel.jsf.client.json;

import java.lang.reflect.Type;

public interface JsonParser {

    <T> T parseJson(String data, Class<T> clazz);

    <T> T parseJson(String data, Type type);

}
