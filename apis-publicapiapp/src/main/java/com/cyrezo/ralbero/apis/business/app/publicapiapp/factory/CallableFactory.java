/*
 * Supplies the task that performs one call, built from an operation type, an optional URL, a
 * request and a response object.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp.factory;

import java.util.concurrent.Callable;

/**
 * 获取接口执行对象的接口
 * @param <T>
 * @param <V>
 */
public interface CallableFactory<T,V> {
    Callable getCallable();
    Callable getCallable(String optType, T t, V v);
    Callable getCallable(String optType, String url, T t, V v);
}
