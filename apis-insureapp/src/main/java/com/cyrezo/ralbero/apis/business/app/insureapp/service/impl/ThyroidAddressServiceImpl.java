/*
 * Posts a JSON body to a given URL on a shared client and parses the reply into the requested
 * type. It logs the request body, the response and the elapsed time, but writes no ApisLog
 * records. Any failure, network and parse errors included, is logged and rethrown as
 * RuntimeException.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.ThyroidAddressService;

import java.util.Date;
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
public class ThyroidAddressServiceImpl implements ThyroidAddressService {
    private static final Logger log = LoggerFactory.getLogger(ThyroidAddressServiceImpl.class);


    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * The 400-second connect and read timeouts are shared by every call.
     */
    static OkHttpClient client = new OkHttpClient.Builder().connectTimeout(400, TimeUnit.SECONDS).readTimeout(400, TimeUnit.SECONDS).build();

    @Override
    public <T> T thyroidSend(String url, Object body, Class<T> respType) {
        // 开始时间
        Date startDate = new Date();

        try {
            String bodyStr = JSON.toJSONString(body);
            // 转换body
            RequestBody requestBody = RequestBody.create(JSON_TYPE, bodyStr);
            // http调用
            Request request = new Request.Builder().url(url).post(requestBody).build();
            log.warn(bodyStr);
            Call call = client.newCall(request);

            // The status code is not looked at; whatever body comes back is logged and parsed.
            Response response = call.execute();
            String responseBodyStr = response.body().string();
            log.warn("凤林火山调用相应报文：{}", responseBodyStr);
            return JSON.parseObject(responseBodyStr, respType);
        } catch (Exception e) {
            log.error("=============call api error :{}", url, e);
            throw new RuntimeException(e);
        } finally {
            // Logs elapsed milliseconds on success and on failure alike.
            log.warn("凤林火山调用用时:{}", (System.currentTimeMillis() - startDate.getTime()));

        }
    }
}
