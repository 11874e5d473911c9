/*
 * Sends a request object as signed JSON over HTTP and parses the reply into a caller-chosen type.
 * It serialises the body once and signs the same UTF-8 bytes that are posted, using the configured
 * app id and secret. It then waits synchronously on a shared OkHttp client. Whatever the outcome,
 * it records the request body, the response body and any error message as linked ApisLog entries.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.CoreGuaranteeService;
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class CoreGuaranteeServiceImpl implements CoreGuaranteeService {

    public final static MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private final static Logger logger = LoggerFactory.getLogger(HttpRequestServiceImpl.class);

    /**
     * One static client serves every instance and every call, so its 400-second connect and read
     * timeouts bound how long a caller thread can block.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(400, TimeUnit.SECONDS)
            .readTimeout(400, TimeUnit.SECONDS).build();

    /**
     * The app id and secret are read from configuration and used only to build the signature
     * headers.
     */
    @Value("${litigation.appId}")
    private String appId;

    @Value("${litigation.appSecret}")
    private String appSecret;

    /**
     * Posts body as signed JSON and parses the reply into respType. Any failure, including an
     * IOException during the exchange, is rethrown wrapped in RuntimeException. In
     * every case the finally block logs the time taken and writes the log entries.
     */
    @Override
    public <T> T litigationConvertAndSend(String url, String api, String service, Object body, Class<T> respType) {
        Date startDate = new Date();
        // Both byte arrays start empty so that the finally block can log even when the failure
        // comes before serialisation or before any response is read.
        byte[] requestBodyBytes = new byte[0];
        byte[] responseBodyBytes = new byte[0];
        Boolean errorFlag = false;
        //错误信息
        String errorMessage = null;
        try {
            String bodyStr = JSON.toJSONString(body);
            requestBodyBytes = bodyStr.getBytes(StandardCharsets.UTF_8);
            // The timestamp and the 6-character random string go into both digests and into the
            // headers, so the values that are signed are the same ones that are sent.
            String timestamp = LitigationSignUtil.getTimestamp();
            String random = LitigationSignUtil.getRandomStringByLength(6);
            String msgDigest=LitigationSignUtil.getMsgDigest(appId,timestamp,random,appSecret);
            // The second digest also covers the request bytes, and RequestBody is built from the
            // same bodyStr with a UTF-8 media type, so the digested bytes and the posted bytes
            // stay the same.
            String bodyDigest=LitigationSignUtil.getMsgDigest(appId,timestamp,random,appSecret,requestBodyBytes);
            Map<String,String> headerMap=LitigationSignUtil.addHeaders(appId,timestamp,random,msgDigest,bodyDigest);
            Headers headers = LitigationSignUtil.setHeaders(headerMap);

            RequestBody requestBody = RequestBody.create(JSON_TYPE, bodyStr);
            logger.warn("{} 请求报文：{}", api, bodyStr);
            Request request = new Request.Builder()
                    .headers(headers)
                    .url(url)
                    .post(requestBody)
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();
            // The whole body is read as a string without checking the HTTP status, and the parser
            // gets whatever text the server returned.
            String responseBodyStr = response.body().string();
            logger.warn("{} 请求响应报文：{}", api, responseBodyStr);
            // This is set only after a reply has been read, so on a network failure the "out" log
            // entry has empty content.
            responseBodyBytes = responseBodyStr.getBytes(StandardCharsets.UTF_8);
            return JSON.parseObject(responseBodyStr, respType);
        } catch (Exception e) {
            logger.error("=============call api error :{}", url, e);
            //记录日志
            errorFlag = true;
            errorMessage = e.getMessage();
            throw new RuntimeException(e);
        } finally {
            logger.warn("调用接口：{}，用时 :{}", api, System.currentTimeMillis() - startDate.getTime());
            //记录日志
            sendLog(startDate, requestBodyBytes, responseBodyBytes, errorFlag, errorMessage);
        }
    }

    /**
     * 记录日志
     *
     * @param startDate         开始请求时间
     * @param requestBodyBytes  入参字节数组
     * @param responseBodyBytes 出参字节数组
     * @param errorFlag         是否报错
     * @param errorMessage      错误信息
     */
    private void sendLog(Date startDate, byte[] requestBodyBytes, byte[] responseBodyBytes, Boolean errorFlag, String errorMessage) {
        try {
            // The logs are grouped under the current request's id when ApisLog has one, and
            // otherwise under a new 32-character hex UUID.
            String uid = null;
            //日志开始位置
            if (ApisLog.getRequest() != null) {
                uid = ApisLog.getRequest().toString();
            }
            //不是请求过来的
            if (uid == null) {
                uid = UUID.randomUUID().toString().replaceAll("-", "");
            }
            // The "in" entry takes the call's start time, while the "out" and "error" entries are
            // stamped with the time of logging.
            ApisLog.create(uid)
                    .setContent(new String(requestBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:in")
                    .setStartTime(startDate)
                    .setLevel("info")
                    .sendAndEnd();
            ApisLog.create(uid)
                    .setContent(new String(responseBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:out")
                    .setStartTime(new Date())
                    .setLevel("info")
                    .sendAndEnd();
            //判断是否异常 报错增加异常日志
            if (errorFlag) {
                // An error entry is added only when the call failed, and it carries the exception
                // message, which may be null.
                ApisLog.create(uid)
                        .setContent(errorMessage)
                        .setBusinessNode("api:call:error")
                        .setStartTime(new Date())
                        .setLevel("error")
                        .sendAndEnd();
            }
        } catch (Exception e) {
            // Logging failures are swallowed here so they cannot hide the original return value or
            // exception.
            logger.error("记录日志时出错:" + e.getLocalizedMessage(), e);
        }
    }

}
