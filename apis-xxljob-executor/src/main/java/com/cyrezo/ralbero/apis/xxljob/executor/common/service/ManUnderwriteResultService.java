/*
 * Posts a task log's stored XML payload to the channel URL held on that same log and records the
 * channel's reply there. pushAgent checks its input, raises the push step, sets status "2" and the
 * push time, then calls convertAndPush. That method posts the content and turns the XML reply into
 * a map, then into JSON, then into an AgentResultResponse. The push is marked "1" only when the
 * reply's head error code equals the key of ChannelErrorCodeEnum.ERR_C10002. Any exception marks
 * it "4" with the error message, and the log is always saved afterwards.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.XmlUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.AgentResultResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.commons.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.LocalDateTime;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManUnderwriteResultService {

    private static final Logger log = LoggerFactory.getLogger(ManUnderwriteResultService.class);

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * If any of the three checks fails, the method returns before the finally block, so nothing is
     * saved.
     */
    public void pushAgent(ApisBusiTaskLog taskLog) {
        if (ObjectUtil.isEmpty(taskLog)) {
            log.error("推送任务为空");
            return;
        }
        if (StringUtils.isBlank(taskLog.getBusinessKey())) {
            log.error("推送业务键businessKey为空");
            return;
        }
        if (StringUtils.isBlank(taskLog.getPushTargetUrl())) {
            log.error("未能获取推送Url");
            return;
        }
        taskLog.setPushStep(taskLog.getPushStep() + 1);
        taskLog.setPushStatus("2");
        taskLog.setLastPushTime(LocalDateTime.now());
        try {
            convertAndPush(taskLog);
        } catch (Exception e) {
            log.error("人工核保渠道结果推送失败 error:", e);
            taskLog.setPushStatus("4");
            // A message longer than PUSH_ERR_MSG_LIMIT keeps only its first PUSH_ERR_MSG_LIMIT
            // characters. A null, blank or shorter message is stored as is.
            if(StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT){
                taskLog.setErrMsg(e.getMessage().substring(0,ModelConstants.PUSH_ERR_MSG_LIMIT));
            }else {
                taskLog.setErrMsg(e.getMessage());
            }
        } finally{
            // Runs on success and failure alike, so the raised step, the time and the final status
            // are always persisted.
            apisBusiTaskLogService.updateById(taskLog);
        }
    }

    private void convertAndPush(ApisBusiTaskLog taskLog) {

        String responseXml = OkHttpUtils.postXml(taskLog.getPushTargetUrl(), taskLog.getPushContent());
        log.warn("渠道结果通知响应结果: {}", responseXml);

        // A null or empty reply counts as a failure, with a fixed error message.
        if (ObjectUtils.isEmpty(responseXml)) {
            taskLog.setPushStatus("4");
            taskLog.setErrMsg("人工核保结果推送渠道未返回内容");
        } else {
            // A reply with no head element leaves getHead() null below. The resulting exception is
            // caught in pushAgent and marks the push "4".
            Map<String, Object> resultMap = XmlUtil.xmlToMap(responseXml);
            String mapString = JSON.toJSONString(resultMap);
            AgentResultResponse response = JSON.parseObject(mapString, AgentResultResponse.class);

            if (ChannelErrorCodeEnum.ERR_C10002.getKey().equals(response.getHead().getErrorCode())) {
                taskLog.setPushStatus("1");
            } else {
                taskLog.setPushStatus("4");
                log.error("人工核保结果推送渠道,返回内容:{}",responseXml);
            }
            // The raw reply is stored as errMsg on both outcomes, without the length limit applied
            // to exception messages.
            taskLog.setErrMsg(responseXml);
        }
    }

}
