/*
 * Sends outbound HTTP calls through one shared OkHttpClient. The config-driven methods look up an
 * api name in CoreApiProperties to get url, method, format and sign key, convert the body with a
 * converter chosen by format, and convert the response back with that same converter. Those
 * methods, and the file overload that delegates to one of them, write request, response and any
 * error to ApisLog from a finally block through sendLog. When execution throws IOException they
 * return null, and they wrap any other exception in RuntimeException. The agent and third-party
 * methods take the url directly, only log elapsed time, and wrap every failure.
 */
package com.cyrezo.ralbero.coreapi.common.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.log.api.ApisLog;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.constants.CoreApiConstants;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.common.utils.SalesGenerateSignUtil;
import com.cyrezo.ralbero.coreapi.common.utils.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HttpRequestServiceImpl implements HttpRequestService {

    /**
     * The content type of every POST body here except the XML query, even when the configured
     * format is XML.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final Logger logger = LoggerFactory.getLogger(HttpRequestServiceImpl.class);


    private CoreApiProperties coreApiProperties;

    private CoreDtoConverterFactory coreDtoConverterFactory;

    /**
     * Static, so every instance shares one connection pool; both connect and read wait up to 60
     * seconds.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS).build();

    @Autowired
    public HttpRequestServiceImpl(CoreApiProperties coreApiProperties, CoreDtoConverterFactory coreDtoConverterFactory){
        this.coreApiProperties = coreApiProperties;
        this.coreDtoConverterFactory = coreDtoConverterFactory;
    }

    /**
     * Sends body to the service configured under api and returns the response converted into
     * respType.
     */
    @Override
    public <T> T convertAndSend(String api, String service, Object body, Class<T> respType) {
        Date startDate = new Date();

        // Start as empty arrays so sendLog can still build strings when a failure comes before
        // encoding; the entries then have empty content.
        byte[] requestBodyBytes = new byte[]{};
        byte[] responseBodyBytes = new byte[]{};
        Boolean errorFlag = false;
        String errorMessage = null;
        String url = null;

        T resp = null;
        try{
            // Serializing the settings object and parsing it back gives a JSONObject whose fields
            // can be read by the key constants. If getServ() is null, the NullPointerException is
            // wrapped by the outer catch.
            String servJson = JSON.toJSONString(this.coreApiProperties.getServ().get(api));
            JSONObject jsonObject = JSON.parseObject(servJson);
            // Each instanceof check leaves the value null when the key is missing or is not a
            // string.
            Object obj = jsonObject.get(CoreApiConstants.CORE_RESP_FORMAT);
            String format = null;
            if(obj instanceof String){
                format = (String)obj;
            }
            obj= jsonObject.get(CoreApiConstants.CORE_RESP_METHOD);
            String method = null;
            if(obj instanceof String){
                method = (String)obj;
            }
            obj = jsonObject.get(CoreApiConstants.CORE_RESP_URL);
            if(obj instanceof String){
                url = (String)obj;
            }

            // A null format makes the factory's map lookup throw NullPointerException, which the
            // outer catch wraps.
            CoreDtoConverter converter = coreDtoConverterFactory.get(format);
            String bodyStr = converter.toPacketStr(body);
            logger.warn("=============请求核心报文：{}", bodyStr);
            // Encoded before sending, so the log entry holds the request even if the call then
            // fails.
            requestBodyBytes = bodyStr.getBytes(StandardCharsets.UTF_8);
            Request request;
            // Only the exact string "GET" builds a GET. Null, "PUT", "DELETE" or any other value
            // sends a POST.
            if(CoreApiConstants.HTTP_METHOD_GET.equals(method)){
                // Adds "?" only when missing, so a url ending in "?" gets exactly one. A url that
                // already has parameters gets "&" before the new ones.
                if(!url.contains("?")){
                    url = url + "?";
                }else if(!url.endsWith("?") && !url.endsWith("&")){
                    url = url + "&";
                }
                // A GET sends query parameters built from the body object's bean properties;
                // bodyStr is still logged and recorded but is not sent.
                url = url + UrlUtils.urlParams(BeanUtil.beanToMap(body));
                logger.warn("=============call api url:{}", url);
                request = new Request.Builder()
                        .get().url(url)
                        .build();
            }else{
                // The converted packet goes out as the body under JSON_TYPE, with an Accept header
                // that allows any response type.
                RequestBody requestBody = RequestBody.create(JSON_TYPE, bodyStr);
                logger.warn("=============call api url:{}", url);
                request = new Request.Builder()
                        .url(url)
                        .addHeader("Accept", "*/*")
                        .post(requestBody).build();
            }

            // http 请求调用
            Call call = client.newCall(request);

            // An IOException during the call returns null instead of throwing, and errorFlag is
            // set, so an error log entry is written for it.
            try {
                // The call runs synchronously on the calling thread. The HTTP status is not
                // checked, so an error response body is converted like any other.
                Response response = call.execute();
                String responseStr = response.body().string();
                responseBodyBytes = responseStr.getBytes(StandardCharsets.UTF_8);
                // A conversion failure is not an IOException, so it reaches the outer catch and is
                // rethrown wrapped.
                resp = converter.toDto(responseStr, respType);
                logger.warn("响应报文：{}", JSON.toJSONString(resp));
            } catch (IOException e) {
                logger.error("=============call api error :{}", url);
                logger.error(e.getLocalizedMessage(), e);
                errorFlag = true;
                errorMessage = e.getMessage();
                return null;
            }
        } catch (Exception e) {
            // Sets the flag before rethrowing, so the finally block still writes the error entry.
            logger.error("==============call api error :{}", url);
            errorFlag = true;
            errorMessage = e.getMessage();
            throw new RuntimeException(e);
        } finally {
            logger.warn("调用接口：{}，用时 :{}", api, System.currentTimeMillis() - startDate.getTime());
            // Runs on every exit, whether by return, the null return or a throw, so each call
            // writes its log entries once.
            sendLog(startDate, requestBodyBytes, responseBodyBytes, errorFlag, errorMessage, api);
        }
        return resp;
    }

    /**
     * Signed POST call: it always posts JSON_TYPE, ignores any configured method, and adds a sign
     * query parameter computed from the body and the configured signKey.
     */
    @Override
    public <T> T convertAndSendForSales(String api, Object body, Class<T> respType) {
        Date startDate = new Date();
        byte[] requestBodyBytes = new byte[]{};
        byte[] responseBodyBytes = new byte[]{};
        Boolean errorFlag = false;
        String errorMessage = null;
        String url = null;
        T resp = null;
        try{
            String servJson = JSON.toJSONString(this.coreApiProperties.getServ().get(api));
            JSONObject jsonObject = JSON.parseObject(servJson);
            Object obj = jsonObject.get(CoreApiConstants.CORE_RESP_FORMAT);
            String format = null;
            if(obj instanceof String){
                format = (String)obj;
            }
            obj = jsonObject.get(CoreApiConstants.CORE_RESP_URL);
            if(obj instanceof String){
                url = (String)obj;
            }

            CoreDtoConverter converter = coreDtoConverterFactory.get(format);
            String bodyStr = converter.toPacketStr(body);
            logger.warn("调用接口:{},请求报文：{}", api, bodyStr);
            requestBodyBytes = bodyStr.getBytes(StandardCharsets.UTF_8);
            // 签名私钥
            obj = jsonObject.get(CoreApiConstants.CORE_RESP_SIGNKEY);
            String signKey = null;
            if(obj instanceof String){
                signKey = (String)obj;
            }
            Request request;
            String escapeStr = bodyStr;
            // For commissionQuery the signature is computed over the URL-decoded body while the
            // undecoded body is sent; for example "a%3Db+c" is signed as "a=b c".
            if("commissionQuery".equals(api)) {
                escapeStr = URLDecoder.decode(escapeStr, StandardCharsets.UTF_8.toString());
            }
            // The sign parameter is added with "?", so the configured url is taken to have no
            // query part. A null url becomes the text "null", which the request builder rejects.
            url = url + "?sign=" + SalesGenerateSignUtil.getMd5(escapeStr, signKey);
            logger.warn("=============call api url:{}", url);
            RequestBody requestBody = RequestBody.create(JSON_TYPE, bodyStr);
            request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

            // http 请求调用
            Call call = client.newCall(request);

            try {
                Response response = call.execute();
                String responseBodyStr = response.body().string();
                responseBodyBytes = responseBodyStr.getBytes(StandardCharsets.UTF_8);
                resp = converter.toDto(responseBodyStr, respType);
                // Logs the raw response text rather than the converted object.
                logger.warn("调用接口:{},响应报文：{}",api, responseBodyStr);
            } catch (IOException e) {
                logger.error(e.getLocalizedMessage(), e);
                errorFlag = true;
                errorMessage = e.getMessage();
                return null;
            }
        } catch (Exception e) {
            logger.error("=============call api error :{}", url);
            errorFlag = true;
            errorMessage = e.getMessage();
            throw new RuntimeException(e);
        } finally {
            logger.warn("调用接口：{}，用时 :{}", api, System.currentTimeMillis() - startDate.getTime());
            sendLog(startDate, requestBodyBytes, responseBodyBytes, errorFlag, errorMessage, api);
        }
        return resp;
    }

    @Override
    public <T> T convertAndSend(String api, String service, Object body, List<File> fileList, Class<T> respType) {
        return convertAndSend(api, service, body, respType);
    }

    /**
     * 核保结果查询，直接是xml 调用接口时content-type 应该为application/xml，返回的字符串是xml格式
     * @param api
     * @param xmlRequestStr 请求结果是 xml  String
     * @return
     */
    @Override
    public String uwInfoQueryByQuestion(String api, String xmlRequestStr){
        // Reads only the url from the service settings and sends the caller's XML unchanged as
        // application/xml. The raw response text is returned with no conversion.
        Date startDate = new Date();
        byte[] requestBodyBytes = new byte[]{};
        byte[] responseBodyBytes = new byte[]{};
        Boolean errorFlag = false;
        String errorMessage = null;
        String url = null;
        String responseStr = null;
        try{
            String servJson = JSON.toJSONString(this.coreApiProperties.getServ().get(api));
            JSONObject jsonObject = JSON.parseObject(servJson);
            Object obj = jsonObject.get(CoreApiConstants.CORE_RESP_URL);
            if(obj instanceof String){
                url = (String)obj;
            }
            //最终string
            String bodyStr =xmlRequestStr;
            logger.warn("=============请求核心报文：{}", bodyStr);
            // A null xmlRequestStr throws NullPointerException here; the outer catch wraps it and
            // the finally block logs empty content.
            requestBodyBytes = bodyStr.getBytes(StandardCharsets.UTF_8);
            //okhttp3的媒体类型，设置为xml。
            MediaType xmlType = MediaType.parse("application/xml; charset=utf-8");
            RequestBody requestBody = RequestBody.create(xmlType, bodyStr);

            logger.warn("=============call api url:{}", url);
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Accept", "*/*")
                    .post(requestBody).build();
            // http 请求调用
            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                responseStr = response.body().string();
                responseBodyBytes = responseStr.getBytes(StandardCharsets.UTF_8);
                logger.warn("响应报文：{}", responseStr);
                // Returning inside the try still runs the finally block, so the response is logged
                // before the caller gets it.
                return responseStr;//返回string
            } catch (IOException e) {
                logger.error("=============call api error :{}", url);
                logger.error(e.getLocalizedMessage(), e);
                errorFlag = true;
                errorMessage = e.getMessage();
                return null;
            }
        } catch (Exception e) {
            logger.error("==============call api error :{}", url);
            errorFlag = true;
            errorMessage = e.getMessage();
            throw new RuntimeException(e);
        } finally {
            logger.warn("调用接口：{}，用时 :{}", api, System.currentTimeMillis() - startDate.getTime());
            sendLog(startDate, requestBodyBytes, responseBodyBytes, errorFlag, errorMessage, api);
        }
    }

    /**
     * Writes an inbound entry, an outbound entry and, when errorFlag is set, an error entry, all
     * under one correlation id. The business node tells them apart, as in "api:call:in:" plus the
     * api name.
     */
    private void sendLog(Date startDate, byte[] requestBodyBytes, byte[] responseBodyBytes, Boolean errorFlag, String errorMessage, String api) {
        logger.warn("日志生成时间：{}", DateUtil.format(startDate, "yyyy-MM-dd HH:mm:ss"));
        try{
            String uid = null;
            // Reuses the current ApisLog request's text as the id so these entries join that
            // request's trail.
            if(ApisLog.getRequest() != null) {
                uid = ApisLog.getRequest().toString();
            }
            logger.warn("http服务线程：{}", uid);
            if(uid == null){
                // Otherwise builds a fresh id: "_$_" followed by the 32 hex digits of a random
                // UUID with its hyphens removed.
                uid = "_$_"+UUID.randomUUID().toString().replaceAll("-","");
            }
            // The charset name version of the String constructor throws a checked exception, which
            // the surrounding catch absorbs.
            ApisLog.create(uid)
                .setContent(new String(requestBodyBytes, "utf-8"))
                .setBusinessNode("api:call:in:"+api)
                .setStartTime(startDate)
                .setLevel("info")
                .sendAndEnd();
            // The outbound entry's start time is when the log is written, not when the response
            // arrived.
            ApisLog.create(uid)
                .setContent(new String(responseBodyBytes, "utf-8"))
                .setBusinessNode("api:call:out:"+api)
                .setStartTime(new Date())
                .setLevel("info")
                .sendAndEnd();
            if(errorFlag){
                ApisLog.create(uid)
                    .setContent(errorMessage)
                    .setBusinessNode("api:call:error:" + api)
                    .setStartTime(new Date())
                    .setLevel("error")
                    .sendAndEnd();
            }
        }catch (Exception exception){
            // Any Exception while logging is only written to the logger, so it never replaces the
            // caller's return value or exception.
            logger.error("记录日志时出错:"+exception.getLocalizedMessage(), exception);
        }
    }

    /**
     * Posts body as fastjson JSON to a url the caller supplies, ignoring CoreApiProperties and the
     * converter factory, and parses the response into respType. Nothing is sent to ApisLog.
     */
    @Override
    public <T> T convertAndSendForAgent(String url, Object body, Class<T> respType, String api) {
        Date startDate = new Date();

        String requestBodyStr = null;
        String responseBodyStr = null;
        Boolean errorFlag = false;
        String errorMessage = null;
        try {
            requestBodyStr = JSON.toJSONString(body);
            // 请求 body
            RequestBody requestBody = RequestBody.create(JSON_TYPE, requestBodyStr);

            // 请求
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            logger.warn("接口：{}, 请求报文：{}", api, requestBodyStr);

            // 调用请求
            Call call = client.newCall(request);
            // Unlike convertAndSend, an IOException here is not turned into null; the catch below
            // wraps it like any other failure.
            Response response = call.execute();
            responseBodyStr = response.body().string();
            logger.warn("接口：{}, 响应报文：{}", api, responseBodyStr);

            // 返回对象为请求的类型
            return JSON.parseObject(responseBodyStr, respType);
        } catch (Exception e) {
            errorFlag = true;
            errorMessage = e.getMessage();
            logger.error("=============call api error :{}", url);
            throw new RuntimeException(e);
        } finally {
            logger.warn("调用接口：{}，用时 :{}", api, System.currentTimeMillis() - startDate.getTime());
        }
    }

    /**
     * Posts an already serialized JSON string to the given url and returns the raw response text
     * without converting it. Every failure is rethrown as RuntimeException and only the elapsed
     * time is logged.
     */
    @Override
    public <T> String convertAndSendForThirdp(String url, String requestBodyStr, Class<T> respType, String api) {
        Date startDate = new Date();

        String responseBodyStr = null;
        try {
            // 请求 body
            RequestBody requestBody = RequestBody.create(JSON_TYPE, requestBodyStr);

            // 请求
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            logger.warn("接口：{}, 请求报文：{}", api, requestBodyStr);

            // 调用请求
            Call call = client.newCall(request);
            logger.warn("接口：{}, 请求地址：{}", api, url);
            Response response = call.execute();
            responseBodyStr = response.body().string();
            logger.warn("接口：{}, 响应报文：{}", api, responseBodyStr);

            return responseBodyStr;
        } catch (Exception e) {
            logger.error("=============call api error :{}", url);
            throw new RuntimeException(e);
        } finally {
            logger.warn("调用接口：{}，用时 :{}", api, System.currentTimeMillis() - startDate.getTime());
        }
    }
}
