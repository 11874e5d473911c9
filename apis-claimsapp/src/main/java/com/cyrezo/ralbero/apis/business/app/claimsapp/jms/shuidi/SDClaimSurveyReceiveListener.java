package com.cyrezo.ralbero.apis.business.app.claimsapp.jms.shuidi;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDClaimInfoNotifyUtil;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimSurveyInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimSurveyInfoNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimSurveyInfoNotifyRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimSurveyInfoServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimSurveyInfoServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Consumes survey-info messages from allclaimTopic. Every parseable message is logged first, then
 * each survey entry with taskStatus "1" on a Shuidi case becomes its own push task.
 */
@Service
@RocketMQMessageListener(topic = "allclaimTopic", selectorExpression = "surveyInfoTags", consumerGroup = "consumeSDClaimSurveyGroup")
public class SDClaimSurveyReceiveListener implements RocketMQListener<String> {

    private static final Logger log = LoggerFactory.getLogger(SDClaimSurveyReceiveListener.class);

    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Autowired
    SDClaimInfoNotifyUtil sdClaimInfoNotifyUtil;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Override
    public void onMessage(String message) {
        log.warn("received allclaimTopic:surveyInfoTags message: {}", message);
        String flag = "0";
        // Created before the try so the finally block can read getId(). The id stays empty until
        // save, so if parsing fails no log row is updated.
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        try {
            // An unparseable message or a missing body throws here, before the log row is saved.
            // Only the error log records it.
            SDClaimSurveyInfoServiceRequest request = JSON.parseObject(message, SDClaimSurveyInfoServiceRequest.class);
            SDClaimSurveyInfoServiceRequestDTO mqBody = request.getBody();

            //存日志
            apisMsgMqlogs = new ApisMsgMqlogs();
            apisMsgMqlogs.setCreateTime(DateUtil.date());
            apisMsgMqlogs.setMessage(message);
            apisMsgMqlogs.setTopic("allclaimTopic");
            apisMsgMqlogs.setConsumerGroup("consumeSDClaimSurveyGroup");
            apisMsgMqlogs.setErrorFlag(flag);
            // Saved with flag "0" before any validation. The finally block rewrites the flag once
            // the outcome is known.
            apisMsgMqlogsService.save(apisMsgMqlogs);

            if(ObjectUtil.isEmpty(mqBody.getSurveyInfoList())){
                throw new Exception("错误数据，调查信息列表为空！");
            }

            //查询案件信息
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());
            if(ObjectUtil.isEmpty(apisBusiRequestRegist) || ObjectUtil.isEmpty(apisBusiRequestRegist.getRegistNo())){
                log.warn("数据有误，案件不存在，报案号：{}",mqBody.getRegistNo());
                // Returns normally, but the finally block still marks the log row "1".
                flag = "1";
                return;
            }

            //假如不是水滴案件，不保存不推送
            if(!sdClaimInfoNotifyUtil.isShuiDiCase(apisBusiRequestRegist)){
                // Non-Shuidi cases are also marked "1" and get no task.
                flag = "1";
                return;
            }
            int i = 0;
            // Counts the whole list, including entries skipped below. Entries that are pushed take
            // consecutive suffixes, so with 3 entries where only the first and third have status
            // "1", the keys are.
            boolean isMany = mqBody.getSurveyInfoList().size() > 1;
            for(SDClaimSurveyInfoDTO sdClaimSurveyInfoDTO : mqBody.getSurveyInfoList()){
                if(!"1".equals(sdClaimSurveyInfoDTO.getTaskStatus())){
                    continue;
                }
                String inspectStage = "3";
                if(null != sdClaimSurveyInfoDTO.getTaskStatus() && !"1".equals(sdClaimSurveyInfoDTO.getTaskStatus())) {
                    inspectStage = sdClaimSurveyInfoDTO.getTaskStatus();
                }
                SDClaimSurveyInfoNotifyRequestDTO bizContent = SDClaimSurveyInfoNotifyRequestDTO.builder()
                        .claimNo(mqBody.getRegistNo())
                        .policyNo(apisBusiRequestRegist.getPolicyNo())
                        .inspectConclusion("4")
                        .inspectStage(inspectStage)
                        .inspectResultAuditOpinion(sdClaimSurveyInfoDTO.getSurveyConclution())
                        .inspectHandleTime(sdClaimSurveyInfoDTO.getSurveyEndDate())
                        .inspectUniqueId(apisBusiRequestRegist.getInspectUniqueId())
                        .build();
                // Each entry gets its own uuid and timestamp, so entries in one message are
                // separate requests.
                SDClaimSurveyInfoNotifyRequest sdClaimSurveyInfoNotifyRequest = SDClaimSurveyInfoNotifyRequest.builder()
                        .uuid(UUID.fastUUID().toString())
                        .timestamp(DateUtil.current())
                        .bizContent(bizContent)
                        .build();

                ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
                apisBusiTaskLog.setPushStep(0);
                apisBusiTaskLog.setPushStatus("0");

                String businessKey = mqBody.getRegistNo();
                if (isMany){
                    businessKey = businessKey + "-" + i++;
                }
                apisBusiTaskLog.setBusinessKey(businessKey);

                apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.SD_CLAIM_SURVEY_INFO_NOTIFY.getValue());
                apisBusiTaskLog.setPushContent(JSON.toJSONString(sdClaimSurveyInfoNotifyRequest));
                // Links the task to the log row saved above.
                apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());

                // Looked up once per entry. If the config or its value is empty, the task is still
                // saved, but with no target URL and no creator.
                ApisChannelConfigs channelConfig = new ApisChannelConfigs();
                channelConfig.setConfigCode(ApisAutoTaskConstantsEnum.SD_CLAIM_SURVEY_INFO_NOTIFY.getValue() + "_url");
                channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
                if (ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())) {
                    apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                    apisBusiTaskLog.setCreator(channelConfig.getUserCode());
                }
                apisBusiTaskLogService.save(apisBusiTaskLog);
                // Called after save, so the task row exists before the asynchronous push starts.
                sdClaimInfoNotifyUtil.asyncNotice(apisBusiTaskLog);
            }

        } catch (Exception e) {
            // The exception is swallowed, so the listener returns normally and the message is not
            // redelivered. Tasks already saved for earlier entries are not removed.
            flag = "1";
            log.error("SDClaimSurveyReceiveListener消息推送异常：", e);
        } finally {
            if (ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())) {
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }
}
