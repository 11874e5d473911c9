/*
 * Sends claim end-case requests of two kinds, Ykf and Yq, through mxHttpPushUtil and records every
 * attempt in an ApisBusiAnalysisTaskLog. Each push method takes a request, a business key and an
 * optional log. With no log it starts one at step 1 through newTaskLog; with a log it adds one to
 * the log's step. At the end it inserts a log that lacks an id or updates one that has an id. The
 * Task methods rebuild the request from the JSON kept in a log's push content and pass that same
 * log back, so a retry keeps one log and counts its steps.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.entity.response.MeiXinResponse;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxYkfClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxYqClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.ChannelUserConfigUtil;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.MxHttpPushUtil;

import java.time.LocalDateTime;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MxClaimEndCasePushService {
    private static final Logger log = LoggerFactory.getLogger(MxClaimEndCasePushService.class);

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    @Autowired
    MxHttpPushUtil mxHttpPushUtil;
    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;

    /**
     * Called with a null taskLog for a first push, or with an existing log for a retry. The
     * existing log is reused, so its id decides between insert and update at the end.
     */
    public void pushYkfClaimEndCase(MxYkfClaimEndCaseRequest mxYkfClaimEndCaseRequest, String businessKey, ApisBusiAnalysisTaskLog taskLog) {
        MeiXinResponse<?> response;
        try {
            // The Ykf target URL always comes from the channel config entry, even on a retry, so
            // changing the config redirects later retries too.
            String pushUrl = apisChannelConfigsService.getConfigValue("MxYkfClaimEndCasePushUrl");
            // With no URL nothing is sent. An existing log is updated with status "5" and a
            // remark; a null log means nothing at all is persisted for this attempt.
            if (ObjectUtils.isEmpty(pushUrl)) {
                if (ObjectUtil.isNotEmpty(taskLog)) {
                    taskLog.setPushStatus("5");
                    taskLog.setRemark("未配置云禾-药康付-理赔结案推送推送URL");
                    apisBusiAnalysisTaskLogService.updateById(taskLog);
                }
                return;
            }
            if (ObjectUtil.isEmpty(taskLog)) {
                taskLog = newTaskLog(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getValue(), businessKey);
            } else {
                // A retry of a log at step 1 becomes step 2, so the step counts attempts.
                taskLog.setPushStep(taskLog.getPushStep() + 1);
            }

            // These fields are set before the send, so a send that throws still leaves the URL and
            // content on the log for the catch block and the final save.
            taskLog.setPushStatus("2");
            taskLog.setLastPushTime(LocalDateTime.now());
            taskLog.setPushTargetUrl(pushUrl);
            // The serialized request is what pushYkfClaimEndCaseTask later parses back, so retries
            // resend exactly this JSON.
            taskLog.setPushContent(JSON.toJSONString(mxYkfClaimEndCaseRequest));
            log.warn("蓝湾保险->云禾-药康付理赔结案推送request报文：{}", JSON.toJSONString(mxYkfClaimEndCaseRequest));
            response = mxHttpPushUtil.convertAndSendYkf(pushUrl, mxYkfClaimEndCaseRequest, ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getValue());
            log.warn("蓝湾保险->云禾-药康付理赔结案推送response报文：{}", JSON.toJSONString(response));
            // A null response or an empty result code records "4" with a fixed message, and no
            // response JSON is kept.
            if(ObjectUtils.isEmpty(response) || ObjectUtils.isEmpty(response.getResultCode())){
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("云禾-药康付-理赔结案推送渠道未返回内容");
            }else {
                // Only a result code equal to the ERR_B000000 key counts as success ("1"); any
                // other code records "4".
                if (AnalysisErrorCodeEnum.ERR_B000000.getKey().equals(response.getResultCode())) {
                    taskLog.setPushStatus("1");
                } else {
                    taskLog.setPushStatus("4");
                    log.error("云禾-药康付-理赔结案推送渠道,返回内容:{}",response.getResultMsg());
                }
                // The full response JSON is stored in errMsg on success as well as on failure.
                taskLog.setErrMsg(JSON.toJSONString(response));
            }
        } catch (Exception e) {
            log.error("云禾-药康付-理赔结案推送推送失败 error:", e);
            // An exception thrown before the log was created, for example during the config
            // lookup, still yields a new log here, so the failure is persisted.
            if (ObjectUtil.isEmpty(taskLog)) {
                taskLog = newTaskLog(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getValue(), businessKey);
                taskLog.setLastPushTime(LocalDateTime.now());
                taskLog.setPushContent(JSON.toJSONString(mxYkfClaimEndCaseRequest));
            }
            taskLog.setPushStatus("4");
            // Messages longer than PUSH_ERR_MSG_LIMIT keep only their first PUSH_ERR_MSG_LIMIT
            // characters; shorter, blank or null messages are stored as they are.
            if(StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT) {
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            }else {
                taskLog.setErrMsg(e.getMessage());
            }
        }
        // Reached after success, a failed response or an exception. A log built by newTaskLog has
        // no id and is inserted; a log passed in with an id is updated.
        if (ObjectUtils.isEmpty(taskLog.getId())) {
            apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
        } else {
            apisBusiAnalysisTaskLogService.updateById(taskLog);
        }
    }

    /**
     * Retry entry point. A null log, empty push content or content that fails to parse is logged
     * and returned from without touching the log; otherwise the log's own business key and the log
     * itself go back into the push method.
     */
    public void pushYkfClaimEndCaseTask(ApisBusiAnalysisTaskLog taskLog) {
        if (ObjectUtil.isEmpty(taskLog)){
            log.error("推送任务为空");
            return;
        }
        if (ObjectUtil.isEmpty(taskLog.getPushContent())){
            log.error("任务businessKey={}, 没有要推送的请求信息", taskLog.getBusinessKey());
            return;
        }
        MxYkfClaimEndCaseRequest endCaseRequest;
        try {
            // The content was written by pushYkfClaimEndCase as JSON of the same request type, so
            // it parses back into that type.
            endCaseRequest = JSON.parseObject(taskLog.getPushContent(), MxYkfClaimEndCaseRequest.class);
        } catch (Exception e) {
            log.error("推送日志推送内容序列化失败,", e);
            return;
        }
        pushYkfClaimEndCase(endCaseRequest, taskLog.getBusinessKey(), taskLog);
    }

    /**
     * Follows the same flow as pushYkfClaimEndCase, but the URL is resolved per case rather than
     * read from one config entry.
     */
    public void pushYqClaimEndCase(MxYqClaimEndCaseRequest mxYqClaimEndCaseRequest, String businessKey, ApisBusiMxClaimRegist regist, ApisBusiAnalysisTaskLog taskLog) {
        MeiXinResponse<?> response;
        try {
            String pushUrl = null;
            // 重推时沿用任务日志中记录的推送地址
            if (ObjectUtil.isNotEmpty(taskLog)) {
                pushUrl = taskLog.getPushTargetUrl();
            } else if (ObjectUtil.isNotEmpty(regist)){
                // The registration is consulted only when no log is given. A log whose stored URL
                // is empty falls through to the missing-URL branch even when regist is set.
                pushUrl = channelUserConfigUtil.getYqCallbackUrlByContractNo(regist.getContractNo(), regist.getPolicyNo(), regist.getMxPolicyNo());
            }
            if (ObjectUtils.isEmpty(pushUrl)) {
                if (ObjectUtil.isNotEmpty(taskLog)) {
                    taskLog.setPushStatus("5");
                    taskLog.setRemark("未配置云禾-药企-理赔结案推送推送URL");
                    apisBusiAnalysisTaskLogService.updateById(taskLog);
                }
                return;
            }
            if (ObjectUtil.isEmpty(taskLog)) {
                taskLog = newTaskLog(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getValue(), businessKey);
            } else {
                taskLog.setPushStep(taskLog.getPushStep() + 1);
            }

            taskLog.setPushStatus("2");
            taskLog.setLastPushTime(LocalDateTime.now());
            taskLog.setPushTargetUrl(pushUrl);
            taskLog.setPushContent(JSON.toJSONString(mxYqClaimEndCaseRequest));
            log.warn("蓝湾保险->云禾-药企理赔结案推送request报文：{}", JSON.toJSONString(mxYqClaimEndCaseRequest));
            // The Yq sender gets the CLAIM_END_CASE_TO_MX_YQ value, the same value newTaskLog
            // records as the push type.
            response = mxHttpPushUtil.convertAndSendYq(pushUrl, mxYqClaimEndCaseRequest, ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getValue());
            log.warn("蓝湾保险->云禾-药企理赔结案推送response报文：{}", JSON.toJSONString(response));
            if(ObjectUtils.isEmpty(response) || ObjectUtils.isEmpty(response.getResultCode())){
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("云禾-药企-理赔结案推送渠道未返回内容");
            }else {
                // As in the Ykf path, only the ERR_B000000 key gives "1"; any other non-empty code
                // gives "4" and the response JSON is still stored.
                if (AnalysisErrorCodeEnum.ERR_B000000.getKey().equals(response.getResultCode())) {
                    taskLog.setPushStatus("1");
                } else {
                    taskLog.setPushStatus("4");
                    log.error("云禾-药企-理赔结案推送渠道,返回内容:{}",response.getResultMsg());
                }
                taskLog.setErrMsg(JSON.toJSONString(response));
            }
        } catch (Exception e) {
            log.error("云禾-药企-理赔结案推送推送失败 error:", e);
            if (ObjectUtil.isEmpty(taskLog)) {
                // A failure before a log existed, such as in the URL lookup, creates one here; its
                // target URL is left unset.
                taskLog = newTaskLog(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getValue(), businessKey);
                taskLog.setLastPushTime(LocalDateTime.now());
                taskLog.setPushContent(JSON.toJSONString(mxYqClaimEndCaseRequest));
            }
            taskLog.setPushStatus("4");
            if(StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT) {
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            }else {
                taskLog.setErrMsg(e.getMessage());
            }

        }
        // Same insert-or-update rule as the Ykf path, keyed on whether the log already has an id.
        if (ObjectUtils.isEmpty(taskLog.getId())) {
            apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
        } else {
            apisBusiAnalysisTaskLogService.updateById(taskLog);
        }
    }

    public void pushYqClaimEndCaseTask(ApisBusiAnalysisTaskLog taskLog) {
        if (ObjectUtil.isEmpty(taskLog)){
            log.error("推送任务为空");
            return;
        }
        if (ObjectUtil.isEmpty(taskLog.getPushContent())){
            log.error("任务businessKey={}, 没有要推送的请求信息", taskLog.getBusinessKey());
            return;
        }
        MxYqClaimEndCaseRequest endCaseRequest;
        try {
            endCaseRequest = JSON.parseObject(taskLog.getPushContent(), MxYqClaimEndCaseRequest.class);
        } catch (Exception e) {
            log.error("推送日志推送内容序列化失败,", e);
            return;
        }
        // regist is null because a retry takes its URL from the log's stored target URL.
        pushYqClaimEndCase(endCaseRequest, taskLog.getBusinessKey(), null, taskLog);
    }

    /** A first push's log: its type and business key, at step 1. */
    private static ApisBusiAnalysisTaskLog newTaskLog(String pushType, String businessKey) {
        ApisBusiAnalysisTaskLog taskLog = new ApisBusiAnalysisTaskLog();
        taskLog.setPushType(pushType);
        taskLog.setBusinessKey(businessKey);
        taskLog.setPushStep(1);
        return taskLog;
    }
}
