/*
 * Sends claim end-case results to an external HTTP endpoint in two variants, YKF and YQ, and
 * records each attempt in an analysis task log. A first attempt arrives with a null task log and
 * gets a fresh one from newTaskLog. The scheduled-task entry points rebuild the request from a
 * stored log's push content and pass that log to the same push method, so a retry advances its
 * push step and updates it in place. Each push method reads a target URL, sends the request
 * through MxHttpPushUtil, maps the response to a push status, and saves or updates the log once at
 * the end.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.push.agent;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.ChannelUserConfigUtil;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.MxHttpPushUtil;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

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

    /**
     * Source of the YKF target URL, read under the key MxYkfClaimEndCasePushUrl on every call.
     */
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;
    @Autowired
    MxHttpPushUtil mxHttpPushUtil;

    /**
     * 京东安联->镁信 理赔结案推送(药康付用)
     * @param mxYkfClaimEndCaseRequest
     * @param businessKey
     */
    public void pushYkfClaimEndCase(MxYkfClaimEndCaseRequest mxYkfClaimEndCaseRequest,String businessKey ,ApisBusiAnalysisTaskLog taskLog){
        try {
            // YKF reads its URL from channel config on every call, retries included, so a changed
            // config applies to the next retry and the stored target URL is not reused.
            String pushUrl = apisChannelConfigsService.getConfigValue("MxYkfClaimEndCasePushUrl");

            // With no URL, a retry's log is marked "5" with a remark and updated, while a first
            // attempt records nothing; this return also skips the final save below.
            if (ObjectUtils.isEmpty(pushUrl)) {
                if (ObjectUtil.isNotEmpty(taskLog)) {
                    taskLog.setPushStatus("5");
                    taskLog.setRemark("未配置镁信-药康付-理赔结案推送推送URL");
                    apisBusiAnalysisTaskLogService.updateById(taskLog);
                }
                return;
            }
            // A first attempt gets a new log at step 1; a retry keeps its log and advances the
            // step, so a log created at step 1 reads 3 after two retries.
            if(ObjectUtil.isEmpty(taskLog)) {
                taskLog = newTaskLog(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getValue(), businessKey);
            }else {
                taskLog.setPushStep(taskLog.getPushStep()+1);
            }
            taskLog.setPushStatus("2");
            taskLog.setLastPushTime(LocalDateTime.now());
            taskLog.setPushTargetUrl(pushUrl);
            taskLog.setPushContent(JSON.toJSONString(mxYkfClaimEndCaseRequest));
            log.warn("京东安联->镁信-药康付理赔结案推送request报文：{}", JSON.toJSONString(mxYkfClaimEndCaseRequest));
            MeiXinResponse<?> response =
                    mxHttpPushUtil.convertAndSendYkf(pushUrl,mxYkfClaimEndCaseRequest, ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getValue());
            log.warn("京东安联->镁信-药康付理赔结案推送response报文：{}", JSON.toJSONString(response));
            // A missing response or result code counts as failure ("4"). Otherwise only a result
            // code equal to ERR_B000000's key gives "1", and the whole response JSON is kept in
            // errMsg either way, success included.
            if (ObjectUtils.isEmpty(response) || ObjectUtils.isEmpty(response.getResultCode())){
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("镁信-药康付-理赔结案推送渠道未返回内容");
            } else {
                if(AnalysisErrorCodeEnum.ERR_B000000.getKey().equals(response.getResultCode())){
                    taskLog.setPushStatus("1");
                }else {
                    taskLog.setPushStatus("4");
                    log.error("镁信-药康付-理赔结案推送渠道,返回内容:{}", response.getResultMsg());
                }
                taskLog.setErrMsg(JSON.toJSONString(response));
            }
        }catch (Exception e){
            log.error("镁信-药康付-理赔结案推送推送失败 error:",e);
            // If the exception came before a log existed, for example from the config lookup, a
            // fresh log is built here, so the failure is still recorded with the request content.
            if (ObjectUtil.isEmpty(taskLog)) {
                taskLog = newTaskLog(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getValue(), businessKey);
                taskLog.setLastPushTime(LocalDateTime.now());
                taskLog.setPushContent(JSON.toJSONString(mxYkfClaimEndCaseRequest));
            }
            taskLog.setPushStatus("4");
            // A long message is cut to its first PUSH_ERR_MSG_LIMIT characters before it is
            // stored; a null or blank message is stored unchanged.
            if (StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length()> ModelConstants.PUSH_ERR_MSG_LIMIT){
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            }else {
                taskLog.setErrMsg(e.getMessage());
            }
        }
        // Logs built by newTaskLog have no id at this point, so they are inserted through
        // saveTaskInfo; a log that already has an id is updated instead.
        if(ObjectUtils.isEmpty(taskLog.getId())) {
            apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
        } else {
            apisBusiAnalysisTaskLogService.updateById(taskLog);
        }
    }

    /**
     * 推送镁信药康付理赔结案(定时任务使用)
     *
     * @param taskLog
     */
    public void pushYkfClaimEndCaseTask(ApisBusiAnalysisTaskLog taskLog) {
        // A null task, empty push content, or content that fastjson cannot parse ends the retry
        // with only an error log line and leaves the stored task log untouched.
        if (ObjectUtil.isEmpty(taskLog)) {
            log.error("推送任务为空");
            return;
        }
        if (ObjectUtil.isEmpty(taskLog.getPushContent())) {
            log.error("任务businessKey={}, 没有要推送的请求信息", taskLog.getBusinessKey());
            return;
        }
        MxYkfClaimEndCaseRequest endCaseRequest;
        try {
            endCaseRequest = JSON.parseObject(taskLog.getPushContent(), MxYkfClaimEndCaseRequest.class);
        } catch (Exception e) {
            log.error("推送日志推送内容序列化失败,", e);
            return;
        }
        // Passing the task log makes this a retry: the step advances and the same row is updated.
        pushYkfClaimEndCase(endCaseRequest, taskLog.getBusinessKey(), taskLog);
    }

    /**
     * 京东安联->镁信 理赔结案推送(药企用)
     * @param mxYqClaimEndCaseRequest
     * @param businessKey
     */
    public void pushYqClaimEndCase(MxYqClaimEndCaseRequest mxYqClaimEndCaseRequest, String businessKey, ApisBusiMxClaimRegist regist, ApisBusiAnalysisTaskLog taskLog){
        try {
            String pushUrl = null;
            // YQ prefers the URL stored on the task log, so a retry reuses the first attempt's
            // target. Only when there is no log is the URL looked up from the registration's
            // contract and policy numbers, and a log with an empty stored URL does not fall back
            // to the registration.
            if(ObjectUtil.isNotEmpty(taskLog)){
                pushUrl = taskLog.getPushTargetUrl();
            }else if(ObjectUtil.isNotEmpty(regist)){
                pushUrl = channelUserConfigUtil.getYqCallbackUrlByContractNo(regist.getContractNo(),regist.getPolicyNo(),regist.getMxPolicyNo());
            }


            // Same empty-URL handling as YKF: status "5" on an existing log, nothing recorded
            // otherwise.
            if(ObjectUtils.isEmpty(pushUrl)) {
                if (ObjectUtil.isNotEmpty(taskLog)) {
                    taskLog.setPushStatus("5");
                    taskLog.setRemark("未配置镁信-药企-理赔结案推送推送URL");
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
            log.warn("京东安联->镁信-药企理赔结案推送request报文：{}", JSON.toJSONString(mxYqClaimEndCaseRequest));
            MeiXinResponse<?> response =
                    mxHttpPushUtil.convertAndSendYq(pushUrl,mxYqClaimEndCaseRequest, ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getValue());
            log.warn("京东安联->镁信-药企理赔结案推送response报文：{}", JSON.toJSONString(response));
            if (ObjectUtils.isEmpty(response) || ObjectUtils.isEmpty(response.getResultCode())) {
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("镁信-药企-理赔结案推送渠道未返回内容");
            } else {
                if (AnalysisErrorCodeEnum.ERR_B000000.getKey().equals(response.getResultCode())) {
                    taskLog.setPushStatus("1");
                } else {
                    taskLog.setPushStatus("4");
                    log.error("镁信-药企-理赔结案推送渠道,返回内容:{}", response.getResultMsg());
                }
                taskLog.setErrMsg(JSON.toJSONString(response));
            }

        } catch (Exception e) {
            log.error("镁信-药企-理赔结案推送推送失败 error:",e);
            if (ObjectUtil.isEmpty(taskLog)) {
                taskLog = newTaskLog(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getValue(), businessKey);
                taskLog.setLastPushTime(LocalDateTime.now());
                taskLog.setPushContent(JSON.toJSONString(mxYqClaimEndCaseRequest));
            }
            taskLog.setPushStatus("4");
            if (StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length()> ModelConstants.PUSH_ERR_MSG_LIMIT){
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            }else {
                taskLog.setErrMsg(e.getMessage());
            }
        }

        if(ObjectUtils.isEmpty(taskLog.getId())) {
            apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
        } else {
            apisBusiAnalysisTaskLogService.updateById(taskLog);
        }
    }

    /**
     * 推送镁信药企理赔结案(定时任务使用)
     *
     * @param taskLog
     */
    public void pushYqClaimEndCaseTask(ApisBusiAnalysisTaskLog taskLog) {
        if (ObjectUtil.isEmpty(taskLog)) {
            log.error("推送任务为空");
            return;
        }
        if (ObjectUtil.isEmpty(taskLog.getPushContent())) {
            log.error("任务businessKey={}, 没有要推送的请求信息", taskLog.getBusinessKey());
            return;
        }

        MxYqClaimEndCaseRequest endCaseRequest;
        try {
            endCaseRequest = JSON.parseObject(taskLog.getPushContent(),MxYqClaimEndCaseRequest.class);
        } catch (Exception e) {
            log.error("推送日志推送内容序列化失败,", e);
            return;
        }
        // No registration is passed here, so the URL comes only from the log's stored push target.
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
