/*
 * Posts a JSON body to a caller-given URL with signed headers, parses the JSON reply into the
 * requested type and records the exchange. litigationConvertAndSend builds its headers from appId,
 * a timestamp, a 6-character random string and two digests, then sends the request on a shared
 * client and returns the parsed reply. Any exception is logged and rethrown wrapped in
 * RuntimeException. Its finally block runs on both outcomes: it logs the elapsed time and passes
 * the request bytes, response bytes and error state to sendLog, which writes ApisLog entries under
 * one id.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.LitigationCoreGuaranteeService;
import com.cyrezo.ralbero.apis.log.api.ApisLog;
import com.cyrezo.ralbero.coreapi.common.service.impl.HttpRequestServiceImpl;
import com.cyrezo.ralbero.coreapi.common.utils.LitigationSignUtil;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LitigationCoreGuaranteeServiceImpl implements LitigationCoreGuaranteeService {
    /**
     * Content type for every request body; its utf-8 charset decides how bodyStr is encoded on the
     * wire.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final Logger logger = LoggerFactory.getLogger(HttpRequestServiceImpl.class);
    /**
     * One client is shared by all calls of this bean, with connect and read timeouts of 400
     * seconds each, so a stalled peer can hold the calling thread for more than six minutes.
     */
    static OkHttpClient client = new OkHttpClient.Builder().connectTimeout(400, TimeUnit.SECONDS).readTimeout(400, TimeUnit.SECONDS).build();

    @Override
    public <T> T litigationConvertAndSend(String url,String api, String appId, String appSecret , Object body, Class<T> respType) {

        // 开始时间
        Date startDate = new Date();
        // Both arrays start empty rather than null, so sendLog can still build strings when
        // serialization or the call fails before they are assigned.
        byte[] requestBodyBytes = new byte[0];
        byte[] responseBodyBytes = new byte[0];
        // These two are set only in the catch block and are read in finally to decide whether an
        // error log entry is written.
        Boolean errorFlag = false;
        String errorMessage = null;
        try {String bodyStr = JSON.toJSONString(body);

            requestBodyBytes = bodyStr.getBytes(StandardCharsets.UTF_8);

            // One timestamp and one random value feed both digests and the header map, so the
            // headers and digests are built from the same inputs.
            String timestamp = LitigationSignUtil.getTimestamp();
            String random = LitigationSignUtil.getRandomStringByLength(6);
            String msgDigest = LitigationSignUtil.getMsgDigest(appId, timestamp, random, appSecret );
            // The body digest takes the same UTF-8 bytes that RequestBody.create produces from
            // bodyStr under the utf-8 media type, so the digest covers exactly the payload that is
            // sent.
            String bodyDigest = LitigationSignUtil.getMsgDigest(appId, timestamp, random, appSecret, requestBodyBytes);

            Map<String, String> headerMap = LitigationSignUtil.addHeaders(appId, timestamp, random, msgDigest, bodyDigest);

            Headers headers = LitigationSignUtil.setHeaders(headerMap);
            // 转换body
            RequestBody requestBody = RequestBody.create(JSON_TYPE, bodyStr);
            logger.warn("诉责险请求URL链接为：{}",url);
            logger.warn("接口：{},请求报文：{}", api,bodyStr);

            // http调用
            Request request = new Request.Builder().headers(headers).url(url).post(requestBody).build();

            Call call = client.newCall(request);

            // Blocks until the reply arrives or a timeout fires; the status code is not inspected,
            // and only the body is used.
            Response response = call.execute();

            // The whole reply is read into memory once, then reused for the log line, for the
            // bytes kept for sendLog and for parsing.
            String responseBodyStr = response.body().string();

            logger.warn("接口：{},请求响应报文：{}", api, responseBodyStr);

            responseBodyBytes = responseBodyStr.getBytes(StandardCharsets.UTF_8);

            // A body that fastjson cannot map to respType throws here, which sends control into
            // the catch below.
            return JSON.parseObject(responseBodyStr, respType);
        } catch (Exception e) {
            // Every failure, parse errors included, is flagged for sendLog and rethrown, so a
            // caller never receives a result from a failed call.
            logger.error("=============call api error :{}", url, e);
            errorFlag = true;
            errorMessage = e.getMessage();
            throw new RuntimeException(e);
        } finally {
            // Elapsed milliseconds are measured from startDate, on success and on failure alike.
            logger.warn("调用接口：{}，用时 :{}", api, (System.currentTimeMillis() - startDate.getTime()));

            sendLog(startDate, requestBodyBytes, responseBodyBytes, errorFlag, errorMessage);

        }

    }

    /**
     * Writes up to three ApisLog entries under one id: the request as api:call:in with the call's
     * start time, the response as api:call:out stamped now, and an api:call:error entry only when
     * errorFlag is set. The id comes from ApisLog.getRequest() when present, otherwise it is a
     * random UUID with its dashes removed.
     */
    private void sendLog(Date startDate, byte[] requestBodyBytes, byte[] responseBodyBytes, Boolean errorFlag, String errorMessage) {
        try {
            String uid = null;
            if (ApisLog.getRequest() != null) {
                uid = ApisLog.getRequest().toString();
            }

            if (uid == null) {
                uid = UUID.randomUUID().toString().replaceAll("-", "");
            }

            ApisLog.create(uid)
                    .setContent(new String(requestBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:in")
                    .setStartTime(startDate)
                    .setLevel("info").sendAndEnd();

            ApisLog.create(uid)
                    .setContent(new String(responseBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:out")
                    .setStartTime(new Date())
                    .setLevel("info").sendAndEnd();

            if (errorFlag) {
                ApisLog.create(uid)
                        .setContent(errorMessage)
                        .setBusinessNode("api:call:error")
                        .setStartTime(new Date())
                        .setLevel("error").sendAndEnd();
            }

        } catch (Exception e) {
            // Logging failures are only written to the logger, so they never replace the caller's
            // result or exception.
            logger.error("记录日志时出错:", e);
        }
    }

}
