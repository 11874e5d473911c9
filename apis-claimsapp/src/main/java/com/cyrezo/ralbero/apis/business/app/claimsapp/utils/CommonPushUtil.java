/*
 * Sends a task log's stored content to its target URL as a JSON POST and records the outcome on
 * the same log row. Each push method first writes status "2", increments the push step and stamps
 * the push time. Only if that update succeeds does it send through convertAndSendForCallback. It
 * then sets "1" for a successful reply, or "4" for no reply, a failed reply or an exception, and
 * writes the row again. The agent flow parses the reply into a given type; the comment flow keeps
 * the raw HTTP response.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.spring.PropertyPreFilters;
import com.cyrezo.ralbero.apis.commons.model.api.claim.pushAgent.ResponseBaseDto;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class CommonPushUtil {
    private static final Logger log = LoggerFactory.getLogger(CommonPushUtil.class);

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Every caller and instance shares this one client; connect and read each wait up to 60
     * seconds.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * The call runs on the named executor, and the caller returns at once, only when it goes
     * through the Spring proxy; a call from inside this class runs synchronously.
     */
    @Async("scheduleTaskNotifyExecutor")
    public void asyncNoticeComment(ApisBusiTaskLog busiTaskLog) {
        pushContentToUrlComment(busiTaskLog);
    }

    @Async("scheduleTaskNotifyExecutor")
    public <T> void asyncNoticeAgent(ApisBusiTaskLog busiTaskLog, Class<T> respType) {
        pushContentToUrlAgent(busiTaskLog, respType);
    }


    public <T> void pushContentToUrlAgent(ApisBusiTaskLog busiTaskLog, Class<T> respType) {
        //push内容存储在pushContent中
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }
        // A missing URL is only logged, so the send is still attempted, and any exception it
        // raises is recorded as status "4".
        if (ObjectUtil.isEmpty(busiTaskLog.getPushTargetUrl())) {
            log.warn("任务businessKey={},没有配置推送的URL", busiTaskLog.getBusinessKey());
        }
        boolean isUpdSuccess = false;
        try {
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep(busiTaskLog.getPushStep() + 1);
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            // Nothing is sent unless this first write succeeds; if it fails, the method ends
            // without a second write.
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);
            if (isUpdSuccess) {
                T res = convertAndSendForCallback(busiTaskLog.getPushTargetUrl(), busiTaskLog.getPushContent(), respType);
                ResponseBaseDto resp = null;
                // A reply whose type is not a ResponseBaseDto stays null here and is recorded as
                // "4" with a no-content message.
                if( res instanceof ResponseBaseDto){
                    resp=(ResponseBaseDto)res;
                }
                log.warn("异步回调响应：{}", resp);
                if (ObjectUtil.isNull(resp)) {
                    busiTaskLog.setPushStatus("4");
                    busiTaskLog.setErrMsg("渠道未返回内容");
                    log.warn("已推送未返回，业务号为号为{}", busiTaskLog.getBusinessKey());
                } else {
                    if (resp.isSuccess()) {//成功待确认
                        busiTaskLog.setPushStatus("1");
                    } else {
                        busiTaskLog.setPushStatus("4");
                    }
                    // Only fields declared directly on respType, not inherited ones, are kept when
                    // the reply is written into errMsg.
                    String[] includeList = Stream.of(respType.getDeclaredFields()).map(Field::getName).toArray(String[]::new);
                    PropertyPreFilters filters = new PropertyPreFilters();
                    PropertyPreFilters.MySimplePropertyPreFilter includefilter = filters.addFilter();
                    includefilter.addIncludes(includeList);
                    busiTaskLog.setErrMsg(JSON.toJSONString(resp, includefilter, SerializerFeature.PrettyFormat));
                }
            }
        } catch (Exception e) {
            busiTaskLog.setPushStatus("4");
            // A message longer than PUSH_ERR_MSG_LIMIT is cut to that many leading characters;
            // shorter, empty or null messages are stored unchanged.
            busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : e.getMessage());
            log.error("异步回调通知 error:", e);
        }
        // The closing write depends on the first update, so the database keeps the "2" row until
        // this second write lands.
        if (isUpdSuccess) {
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    public void pushContentToUrlComment(ApisBusiTaskLog busiTaskLog) {
        //push内容存储在pushContent中
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }
        if (ObjectUtil.isEmpty(busiTaskLog.getPushTargetUrl())) {
            log.warn("任务businessKey={},没有配置推送的URL", busiTaskLog.getBusinessKey());
        }
        boolean isUpdSuccess = false;
        try {
            busiTaskLog.setPushStatus("2");
            busiTaskLog.setPushStep(busiTaskLog.getPushStep() + 1);
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);
            if (isUpdSuccess) {
                // Asking for Response.class returns the unread OkHttp response, so this method
                // closes it; any 2xx code counts as success.
                Response resp = convertAndSendForCallback(busiTaskLog.getPushTargetUrl(), busiTaskLog.getPushContent(), Response.class);
                log.warn("异步回调响应：{}", resp);
                if (null != resp && resp.isSuccessful()) {//成功待确认
                    busiTaskLog.setPushStatus("1");
                } else {
                    busiTaskLog.setPushStatus("4");
                }
                if (null != resp) {
                    busiTaskLog.setErrMsg(resp.toString());
                    resp.close();
                }
            }
        } catch (Exception e) {
            busiTaskLog.setPushStatus("4");
            busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : e.getMessage());
            log.error("异步回调通知 error:", e);
        }
        if (isUpdSuccess) {
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }


    /**
     * Any network or parse failure is logged with the URL and rethrown wrapped in a
     * RuntimeException; the elapsed milliseconds are logged either way.
     */
    public <T> T convertAndSendForCallback(String url, Object body, Class<T> respType) {
        Date startDate = new Date();
        try {
            String requestBodyStr;
            // A String body is sent unchanged, as if it were already JSON; any other object is
            // serialized with fastjson.
            if (body instanceof String) {
                requestBodyStr = (String) body;
            } else {
                requestBodyStr = JSON.toJSONString(body);
            }
            RequestBody requestBody = RequestBody.create(JSON_TYPE, requestBodyStr);
            Request request = new Request.Builder()
                    .url(url)//地址
                    .post(requestBody)//添加请求体
                    .build();
            log.warn("请求报文：{}", requestBodyStr);
            Call call = client.newCall(request);
            Response response = call.execute();
            T resp;
            // Response hands back the open response for the caller to close, String reads the
            // whole body, and any other type is parsed from the body as JSON.
            if (respType == Response.class) {
                resp = (T) response;
            } else if (respType == String.class) {
                resp = (T) response.body().string();
            } else {
                String responseBodyStr=response.body().string();
                log.warn("响应报文：{}",responseBodyStr);
                resp = JSON.parseObject(responseBodyStr, respType);
            }
            return resp;
        } catch (Exception e) {
            log.error("=============call api error :{}", url);
            throw new RuntimeException(e);
        } finally {
            log.warn("推送用时:{}", System.currentTimeMillis() - startDate.getTime());
        }
    }
}
