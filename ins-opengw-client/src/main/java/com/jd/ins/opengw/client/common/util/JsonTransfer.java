/*
 * Lets callers plug in the JSON library the client uses.
 */
package com.jd.ins.opengw.client.common.util;

public interface JsonTransfer {
    public <T> T parseObject(String jsonStr, Class<T> clazz);
    public String toJSONString(Object o);
}
