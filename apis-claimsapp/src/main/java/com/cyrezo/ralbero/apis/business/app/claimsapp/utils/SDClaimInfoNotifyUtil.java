/*
 * Pushes claim notification tasks stored as ApisBusiTaskLog rows to each task's target URL over
 * HTTP, and records the outcome on the same row. The async entry points hand a task to one of two
 * methods: pushContentToUrl, which encrypts and wraps the content with the creator's channel key,
 * or pushContentToUrlComment, which sends it unchanged; the task is either given directly or
 * looked up by business key, push type and status "0". Both methods first save status "2" with an
 * incremented step, send through convertAndSendForCallback on the shared OkHttp client, then save
 * "1" or "4". isShuiDiCase separately decides from channel type, channel config and a matching
 * order whether a registration belongs to this channel.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.utils.SDAesUtils;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.SDStandard;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.response.SDResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;

import java.time.LocalDateTime;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 水滴理赔信息推送工具类
 */
@Component
public class SDClaimInfoNotifyUtil {

    private static final Logger log = LoggerFactory.getLogger(SDClaimInfoNotifyUtil.class);

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    ApisChannelUserService apisChannelUserService;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Media type for every request body; convertAndSendForCallback sends strings as they are and
     * serializes other bodies to JSON under this type.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * The inscompanyId written into the pushed envelope, by which isWrappedContent recognises
     * content that is already wrapped.
     */
    private static final String INSCOMPANY_ID_PLACEHOLDER = "INSCOMPANY_ID_PLACEHOLDER";

    /**
     * One client shared by every instance and thread of this class; connecting and each read may
     * each wait up to 60 seconds, so a slow target holds an executor thread that long.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS).build();

    @Async("scheduleTaskNotifyExecutor")
    public void asyncNotice(ApisBusiTaskLog busiTaskLog) {
        pushContentToUrl(busiTaskLog);
    }

    @Async("scheduleTaskNotifyExecutor")
    public void asyncNoticeComment(ApisBusiTaskLog busiTaskLog) {
        pushContentToUrlComment(busiTaskLog);
    }

    /**
     * 直接推送任务内容，不做加密处理
     * @param busiTaskLog 推送请求
     */
    public void pushContentToUrlComment(ApisBusiTaskLog busiTaskLog) {
        // A null or empty task is ignored without touching the database.
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }

        if (ObjectUtil.isEmpty(busiTaskLog.getPushTargetUrl())) {
            log.warn("任务businessKey={},没有配置推送的URL", busiTaskLog.getBusinessKey());
        }

        // Gates the final save: the outcome is written back only if the status-2 update below
        // changed the row, so a task whose row could not be updated is neither sent nor changed
        // again.
        boolean isUpdSuccess = false;
        try {
            // Status 2 and the incremented step (for example 0 becoming 1) are saved before
            // sending, so the attempt is counted in the database even if the request never
            // returns.
            busiTaskLog.setPushStatus("2");
            // 执行计数+1
            busiTaskLog.setPushStep(busiTaskLog.getPushStep() + 1);
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);

            if (isUpdSuccess) {

                // The raw OkHttp Response is requested so that its HTTP code decides the outcome:
                // isSuccessful means any 2xx code gives status 1, anything else or a null gives
                // status 4.
                Response resp = convertAndSendForCallback(busiTaskLog.getPushTargetUrl(), busiTaskLog.getPushContent(), Response.class);
                log.warn("异步回调响应：{}", resp);
                if (null != resp && resp.isSuccessful()) {
                    busiTaskLog.setPushStatus("1");//推送成功
                } else {
                    busiTaskLog.setPushStatus("4");//失败
                }
                // The response's toString (protocol, code, message, URL) is kept as errMsg even on
                // success, and the response is closed here because convertAndSendForCallback hands
                // it to the caller open.
                if (null != resp) {
                    busiTaskLog.setErrMsg(resp.toString());
                    resp.close();
                }
            }
        } catch (Exception e) {
            // Any exception, including the RuntimeException from convertAndSendForCallback, ends
            // as status 4; the message is cut to its first PUSH_ERR_MSG_LIMIT characters, so with
            // a limit of 200 a 350-character message keeps 200, while a null message stays null.
            busiTaskLog.setPushStatus("4");
            busiTaskLog.setErrMsg(ObjectUtil.isNotEmpty(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : e.getMessage());
            log.error("异步回调通知 error:", e);
        }
        // Second save writes the final status and errMsg onto the row that was marked 2 above.
        if (isUpdSuccess) {
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * Finds the single task with this business key and push type that is still at status 0; getOne
     * expects at most one such row, and a miss yields null, which pushContentToUrl ignores.
     */
    @Async("scheduleTaskNotifyExecutor")
    public void asyncNotice(String businessKey, String pushType) {
        QueryWrapper<ApisBusiTaskLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("business_key", businessKey);
        queryWrapper.eq("push_type", pushType);
        queryWrapper.eq("push_status", "0");
        ApisBusiTaskLog apisBusiTaskLog = apisBusiTaskLogService.getOne(queryWrapper);
        pushContentToUrl(apisBusiTaskLog);
    }



    /**
     * 推送任务内容到配置的URL，首次推送时按渠道用户密钥加密报文，并解密返回报文判断推送结果
     *
     * @param busiTaskLog 推送请求
     */
    public void pushContentToUrl(ApisBusiTaskLog busiTaskLog) {
        if (ObjectUtil.isEmpty(busiTaskLog)) {
            return;
        }

        // With no URL the task is closed at once as status 5 with a remark, without counting a
        // push step or sending anything.
        if (ObjectUtil.isEmpty(busiTaskLog.getPushTargetUrl())) {
            log.warn("任务businessKey={},没有配置推送的URL", busiTaskLog.getBusinessKey());
            busiTaskLog.setPushStatus("5");
            busiTaskLog.setRemark("未配置信息推送URL");
            apisBusiTaskLogService.updateById(busiTaskLog);
            return;
        }

        boolean isUpdSuccess = false;
        try {
            busiTaskLog.setPushStatus("2");
            // 执行计数+1
            busiTaskLog.setPushStep(busiTaskLog.getPushStep() + 1);
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);

            if (isUpdSuccess) {
                // The channel user whose userCode equals the task's creator and that is not
                // deleted supplies decrypKey, which serves both to encrypt the request and to
                // decrypt the reply.
                ApisChannelUser apisChannelUser = new ApisChannelUser();
                apisChannelUser.setUserCode(busiTaskLog.getCreator());
                apisChannelUser.setDeleted(ApisChannelUser.DELETE_FLAG_FALSE);
                apisChannelUser = apisChannelUserService.getOne(new QueryWrapper<>(apisChannelUser));
                SDStandard sdStandard = null;
                // Only content not yet wrapped is encrypted and wrapped. The wrapped JSON replaces
                // pushContent and is saved with the result, so later retries resend that envelope
                // instead of encrypting it twice.
                if (!isWrappedContent(busiTaskLog.getPushContent())) { //首次推送
                    //加密推送内容
                    String pushContentAes = SDAesUtils.encryptBase64(apisChannelUser.getDecrypKey(), busiTaskLog.getPushContent());
                    //入參报文转换
                    sdStandard = SDStandard.builder().inscompanyId(INSCOMPANY_ID_PLACEHOLDER).content(pushContentAes).build();

                    busiTaskLog.setPushContent(JSON.toJSONString(sdStandard));
                }

                // Read as a String, so the body is taken whatever the HTTP status; success is
                // judged only from the decrypted reply below.
                String resp = convertAndSendForCallback(busiTaskLog.getPushTargetUrl(), busiTaskLog.getPushContent(), String.class);
                log.warn("异步回调响应：{}", resp);
                // An empty response body marks the task failed.
                if (ObjectUtil.isNotEmpty(resp)) {
                    // The raw reply body is kept as errMsg whether or not it decodes.
                    busiTaskLog.setErrMsg(resp);
                    SDResponse sdResponseContent = null;
                    // The reply is expected in the same envelope shape: parse SDStandard,
                    // AES-decrypt its content with the same key, then parse SDResponse; any
                    // failure here is logged and leaves sdResponseContent null, which makes the
                    // task status 4.
                    try {
                        sdStandard = JSON.parseObject(resp,SDStandard.class);
                        String responseContent = SDAesUtils.decryptBase64(apisChannelUser.getDecrypKey(), sdStandard.getContent());
                        sdResponseContent = JSON.parseObject(responseContent,SDResponse.class);
                    } catch (Exception e) {
                        log.error("水滴理赔返回报文解密失败：",e);
                    }
                    //只有1的时候是成功
                    if (ObjectUtil.isNotEmpty(sdResponseContent) && "1".equals(sdResponseContent.getErrorCode())) {
                        busiTaskLog.setPushStatus("1");//推送成功
                    } else {
                        busiTaskLog.setPushStatus("4");// 推送失败
                    }
                } else {
                    busiTaskLog.setPushStatus("4");// 推送失败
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
     * Posts body as JSON to url and converts the reply by respType: Response returns the open
     * response for the caller to close, String reads the whole body, and any other type is parsed
     * from the body with fastjson. Every failure, such as an unreachable host or a timeout, is
     * rethrown as RuntimeException, and the HTTP code is not checked here.
     */
    public <T> T convertAndSendForCallback(String url, Object body, Class<T> respType) {
        // Start time for the elapsed-milliseconds log in finally, which is written on success and
        // failure alike.
        Date startDate = new Date();
        try {
            String requestBodyStr;
            if (body instanceof String) {
                requestBodyStr = (String) body;
            } else {
                requestBodyStr = JSON.toJSONString(body);
            }
            RequestBody requestBody = RequestBody.create(JSON_TYPE, requestBodyStr);

            Request request = new Request.Builder().url(url).post(requestBody).build();

            log.warn("请求报文：{}", requestBodyStr);
            Call call = client.newCall(request);
            Response response = call.execute();
            T resp;
            if (respType == Response.class) {
                resp = (T) response;
            } else if (respType == String.class) {
                // ResponseBody.string reads the body fully and closes it, so nothing is left open
                // for this type.
                resp = (T) response.body().string();
            } else {
                String responseBodyStr = response.body().string();
                log.warn("响应报文：{}", responseBodyStr);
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


    /**
     * Recognises the envelope this class writes: true only when the text parses as SDStandard with
     * inscompanyId equal to the marker and non-empty content. Plain claim JSON without the marker,
     * or text that fails to parse, gives false and is encrypted on the next push.
     */
    private boolean isWrappedContent(String content) {
        try {
            SDStandard standard = JSON.parseObject(content, SDStandard.class);
            return standard != null && INSCOMPANY_ID_PLACEHOLDER.equals(standard.getInscompanyId())
                    && ObjectUtil.isNotEmpty(standard.getContent());
        } catch (Exception e) {
            return false;
        }
    }

    private void saveTaskInfo(String pushType, String businessKey,
                              Integer pushStep, String errMsg, String pushStatus) {
        // Builds a fresh task row from the given values, stamps the current time and hands it to
        // the service's saveTaskInfo.
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setPushType(pushType);
        apisBusiTaskLog.setBusinessKey(businessKey);
        apisBusiTaskLog.setPushStep(pushStep);
        apisBusiTaskLog.setErrMsg(errMsg);
        apisBusiTaskLog.setPushStatus(pushStatus);
        apisBusiTaskLog.setLastPushTime(LocalDateTime.now());
        apisBusiTaskLogService.saveTaskInfo(apisBusiTaskLog);
    }

    /**
     * 根据配置的渠道判断是否是水滴理赔api案件
     */
    public Boolean isShuiDiCase(ApisBusiRequestRegist apisBusiRequestRegist) {
        //针对 apisBusiRequestRegist
        if ("14".equals(apisBusiRequestRegist.getChannelType())) {
            return true;
        }
        //按配置的水滴渠道代码判断
        ApisChannelConfigs channelConfig = new ApisChannelConfigs();
        // The config row with code ShuiDiAgencyCode holds the channel codes; the test is a
        // substring match on its value, so a value like "C1,C2" matches a registration whose
        // channel code is C2.
        channelConfig.setConfigCode("ShuiDiAgencyCode");
        channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
        if (ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue()) && ObjectUtil.isNotEmpty(apisBusiRequestRegist.getChannelCode())) {
            if (channelConfig.getConfigValue().contains(apisBusiRequestRegist.getChannelCode())) {
                return true;
            }
        }
        //针对 apisBusiChannelOrder
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        // Falls back to the order with the same policy number that is not deleted and has status
        // 04, and checks its channel code against the same config value; with no config or no such
        // order the result is false.
        queryWrapper.eq("policy_no", apisBusiRequestRegist.getPolicyNo());
        queryWrapper.eq("deleted", ApisBusiChannelOrder.DELETE_FLAG_FALSE);
        queryWrapper.eq("status", "04");
        ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
        if (ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue()) && ObjectUtil.isNotEmpty(apisBusiChannelOrder) && ObjectUtil.isNotEmpty(apisBusiChannelOrder.getChannelCode())) {
            if (channelConfig.getConfigValue().contains(apisBusiChannelOrder.getChannelCode())) {
                return true;
            }
        }
        return false;
    }

}
