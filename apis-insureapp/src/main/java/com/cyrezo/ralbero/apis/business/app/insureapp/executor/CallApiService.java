/*
 * Sends one JSON POST over a shared OkHttp client and turns the reply into a typed object, logging
 * the request and reply bodies locally and then to ApisLog. callApi serializes the body with
 * fastjson and executes the call synchronously on the caller's thread. Its finally block passes
 * the captured byte arrays, the error state and the URL's last path segment to sendLog, which
 * writes the ApisLog entries under one shared id.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.executor;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.log.api.ApisLog;
import com.cyrezo.ralbero.coreapi.common.service.impl.HttpRequestServiceImpl;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CallApiService {
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final Logger logger = LoggerFactory.getLogger(HttpRequestServiceImpl.class);

    /**
     * 连接与读取超时时间，单位s
     */
    static OkHttpClient client = new OkHttpClient.Builder().connectTimeout(4, TimeUnit.SECONDS).readTimeout(4, TimeUnit.SECONDS).build();

    /**
     * Posts body as JSON to url and parses the reply into respType. Any failure, including an
     * IOException during the exchange, is rethrown wrapped in RuntimeException. Three log
     * entries (in, out, error) are sent in every case.
     */
    public <T> T callApi(String url, Object body, Class<T> respType) {
        // Captured before any work, so the elapsed time logged in finally and the in-entry start
        // time include serialization as well as the network call.
        Date startDate = new Date();
        // Both byte arrays start empty so sendLog can still run if serialization or the call fails
        // early; for example, a connection timeout leaves responseBodyBytes empty, and the out
        // entry is then logged with empty content.
        byte[] requestBodyBytes = new byte[0];
        byte[] responseBodyBytes = new byte[0];
        Boolean errorFlag = false;
        String errorMessage = null;
        try {
            // init return object
            T t;
            // init body String
            String bodyStr = JSON.toJSONString(body);
            logger.warn("接口 {} 请求报文：{}",url,bodyStr);
            RequestBody requestBody = RequestBody.create(JSON_TYPE, bodyStr);
            requestBodyBytes = bodyStr.getBytes(StandardCharsets.UTF_8);

            // init call requst
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("Connection", "close")
                    .build();
            // init call
            Call call = client.newCall(request);

            // call http request
            Response response = call.execute();
            // response require json string
            String responseBodyStr = response.body().string();
            responseBodyBytes = responseBodyStr.getBytes(StandardCharsets.UTF_8);
            logger.warn("接口:{} 调用响应报文：{}",url, responseBodyStr);
            // fastjson maps the reply text onto respType; a reply that does not parse throws and
            // is handled by the catch below just like a network failure.
            t = (T)JSON.parseObject(responseBodyStr, respType);
            return t;
        } catch (Exception e) {
            logger.error("=============call api error :{}", url, e);
            errorFlag = true;
            errorMessage = e.getMessage();
            // Wrapping keeps the method free of checked exceptions; when the call runs through
            // MyTaskCallable, this wrapper reaches Future.get as the cause of an
            // ExecutionException.
            throw new RuntimeException(e);
        } finally {
            logger.warn("接口:{} 调用用时:{}", url, System.currentTimeMillis() - startDate.getTime());
            String[] api = url.split("/");
            sendLog(startDate, requestBodyBytes, responseBodyBytes, errorFlag, errorMessage, api[api.length-1]);
        }
    }

    private void sendLog(Date startDate, byte[] requestBodyBytes, byte[] responseBodyBytes, Boolean errorFlag, String errorMessage, String api){
        // sendLog runs inside callApi's finally, so any exception escaping here would replace the
        // method's return value or its RuntimeException; this catch keeps logging failures from
        // changing the call's outcome.
        try {
            // request log
            String uid = null;
            // The current ApisLog request, when present, supplies the id that ties these entries
            // to it; otherwise a random 32-character hex id without hyphens is made, and every
            // entry of this call shares it.
            if(ApisLog.getRequest() != null){
                uid = ApisLog.getRequest().toString();
            }
            if (uid == null) {
                uid = UUID.randomUUID().toString().replaceAll("-", "");
            }

            ApisLog.create(uid)
                    .setContent(new String(requestBodyBytes,"utf-8"))
                    .setBusinessNode("api:call:in:"+api)
                    .setStartTime(startDate)
                    .setLevel("info")
                    .sendAndEnd();
            // response log
            ApisLog.create(uid)
                    .setContent(new String(responseBodyBytes,"utf-8"))
                    .setBusinessNode("api:call:out:"+api)
                    .setStartTime(new Date())
                    .setLevel("info")
                    .sendAndEnd();
            // The error entry is written only when callApi ended with an exception.
            if(errorFlag){
                // error log
                ApisLog.create(uid)
                        .setContent(errorMessage)
                        .setBusinessNode("api:call:error:"+api)
                        .setStartTime(new Date())
                        .setLevel("error")
                        .sendAndEnd();
            }
        } catch (Exception e) {
            logger.error("记录日志时出错:"+ e.getLocalizedMessage(), e);
        }
    }


}
