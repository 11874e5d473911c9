/*
 * Records each incoming message as an MQ log row, then builds a push task for the JDH notify
 * callback and hands it to TaskUtil. The log row is saved first so that the id it receives can
 * link the task through relatedId, and so that the finally block updates that same row. Its error
 * flag starts at "0" and becomes "1" if building, saving or dispatching the task throws. Such
 * exceptions are logged and never reach the caller.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwResultMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Underwriting/endorsement messages of JDH goods: logged, then pushed to the JDH callback through a task log.
 */
@Component
public class JDHNotifyUtils {

    private static final Logger log = LoggerFactory.getLogger(JDHNotifyUtils.class);

    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    TaskUtil taskUtil;

    /**
     * The dto is read only for the business key; the raw message text is stored unchanged in both
     * the log row and the task.
     */
    public void messageDeal(String message, LitigationUwResultMsgDTO dto) {
        log.warn("JDH MQ消息处理,{}", JSON.toJSONString(dto));
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        apisMsgMqlogs.setCreateTime(DateUtil.date());
        apisMsgMqlogs.setMessage(message);
        apisMsgMqlogs.setTopic("apisTopic");
        apisMsgMqlogs.setConsumerGroup("fccbApisUndwResult");
        apisMsgMqlogs.setErrorFlag("0");
        // This save sits outside the try block, so a failure here propagates to the caller and no
        // task is created.
        apisMsgMqlogsService.save(apisMsgMqlogs);

        String flag = "0";
        try {
            String taskValue = ApisAutoTaskConstantsEnum.JDH_NOTIFY_CALLBACK.getValue();
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            apisBusiTaskLog.setPushStep(0);
            apisBusiTaskLog.setPushStatus("0");
            // The policy number is preferred, and the proposal number is used when the policy
            // number is empty.
            apisBusiTaskLog.setBusinessKey(ObjectUtil.isNotEmpty(dto.getPolicyNo()) ? dto.getPolicyNo() : dto.getProposalNo());
            apisBusiTaskLog.setPushType(taskValue);
            apisBusiTaskLog.setPushContent(message);
            apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());
            ApisChannelConfigs channelConfig = new ApisChannelConfigs();
            // The config code is the task value plus "_url". With no config row, or an empty
            // value, the task is still saved but has no target URL or creator.
            channelConfig.setConfigCode(taskValue + "_url");
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
            if (ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())) {
                apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                apisBusiTaskLog.setCreator(channelConfig.getUserCode());
            }
            apisBusiTaskLogService.save(apisBusiTaskLog);
            taskUtil.asyncNotice(apisBusiTaskLog);
        } catch (Exception e) {
            // The exception is swallowed, so the caller returns normally; the failure shows only
            // in the warn log and the flag "1".
            flag = "1";
            log.warn("JDH推送异常，异常信息为:{}", e.getMessage());
        } finally {
            // The row is updated only when the earlier save gave it an id.
            if (ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())) {
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }
}
