/*
 * Wraps one url, request body and reply type in a Callable for the thread pool; call delegates to
 * a single CallApiService instance that every task shares through a static field.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.executor;

import java.util.concurrent.Callable;

public class MyTaskCallable<T,V>  implements Callable<V> {
    private  String url ;
    private  T requestBody ;
    private Class<V> response;

    private static final  CallApiService callApiService = new CallApiService();
    public MyTaskCallable(String  url ,T requestBody,Class<V> response){
        this.url = url;
        this.requestBody = requestBody;
        this.response =response;
    }
    @Override
    public V call() throws Exception {
        return callApiService.callApi(url,requestBody,response);
    }
}
