// Stand-in for com.cyrezo.ins.common.utils.SimpleDataManager from the in-house common library (not served
// by any registry): a thread-safe name -> value registry with a default value.
package com.cyrezo.ins.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleDataManager<K, V> {

    private final Map<K, V> data = new ConcurrentHashMap<>();
    private volatile V defaultValue;

    public void register(K key, V value) {
        data.put(key, value);
    }

    /** the value registered under key, or null (also for a null key) */
    public V get(K key) {
        return key == null ? null : data.get(key);
    }

    public void setDefault(V value) {
        this.defaultValue = value;
    }

    public V getDefault() {
        return defaultValue;
    }
}
