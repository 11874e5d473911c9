/*
 * Pushes cancel-auto-deduction records for one or more policies to a configured URL and keeps an
 * ApisBusiTaskLog row for each attempt. Both public entry points lead into the private
 * two-argument push. A fresh list starts with no log, while a stored log is re-pushed by parsing
 * its saved content back into DTOs. The config lookup, request, response check and log save run in
 * that order. The log is inserted or updated at the end unless no config was found.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.CancelAutoDeductionMqDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsExecutorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class InsureCancelAutoDeductionPushUtil {

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    HttpRequestService httpRequestService;
    
    /**
     * taskLog is null for a first push and holds the stored row for a re-push. When it is null,
     * the local variable is reassigned so the final save has an object to write.
     */
    private void pushCancelAutoDeduction(List<CancelAutoDeductionMqDTO> dtoList, ApisBusiTaskLog taskLog){
        //投保未签约或解约自动扣费状态推送url
        try {
            ApisChannelConfigs config = getConfig();
            // With no config and no log, nothing is persisted and only getConfig's error line
            // records the attempt. An existing log is marked status 5 and updated.
            if(ObjectUtils.isEmpty(config)){
                if(ObjectUtil.isNotEmpty(taskLog)){
                    taskLog.setPushStatus("5");
                    taskLog.setRemark("未配置出单账号期缴保单缴费信息推送URL");
                    apisBusiTaskLogService.updateById(taskLog);
                }
                return;
            }
            String pushUrl = config.getConfigValue();
        
            // Each DTO is stamped with the config's user and channel codes first, so both the
            // saved push content and the request body carry them.
            dtoList.forEach(dto -> {
                dto.setUserCode(config.getUserCode());
                dto.setChannelCode(config.getChannelCode());
            });

            // A new log takes its business key from the first DTO's policy number. An empty list
            // makes get(0) throw, and the catch then records status 4.
            if(ObjectUtil.isEmpty(taskLog)){
                taskLog = new ApisBusiTaskLog();
                taskLog.setPushType(ApisAutoTaskConstantsEnum.CANCEL_AUTO_DEDUCTION_TO_AGENT.getValue());
                taskLog.setBusinessKey(dtoList.get(0).getPolicyNo());
            }else{
                taskLog.setPushStep(taskLog.getPushStep() + 1);
            }
            taskLog.setPushStatus("2");
            taskLog.setLastPushTime(LocalDateTime.now());
            taskLog.setPushTargetUrl(pushUrl);
            taskLog.setPushContent(JSON.toJSONString(dtoList));

            CommonsExecutorResponseDTO responseDTO = httpRequestService.convertAndSendForAgent(
                    pushUrl, dtoList, CommonsExecutorResponseDTO.class,
                    ApisAutoTaskConstantsEnum.CANCEL_AUTO_DEDUCTION_TO_AGENT.getValue());

            // A null response or a null code counts as no reply. The log gets status 4, and the
            // error log lists the joined policy numbers, e.g. "P1,P2".
            if (ObjectUtils.isEmpty(responseDTO) || ObjectUtils.isEmpty(responseDTO.getCode())) {
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("投保未签约或解约自动扣费渠道未返回内容");
                String policyNos = dtoList.stream()
                        .map(CancelAutoDeductionMqDTO::getPolicyNo)
                        .collect(Collectors.joining(","));
                log.error("投保未签约或解约自动扣费已推送未返回，保单号为: {}", policyNos );
            } else {
                // Code 0 maps to status 1 and any other code to status 4. In both cases the whole
                // response JSON is kept as the error message.
                if (responseDTO.getCode().intValue() == 0) {
                    taskLog.setPushStatus("1");
                } else {
                    taskLog.setPushStatus("4");
                }
                taskLog.setErrMsg(JSON.toJSONString(responseDTO));
            }
            
        } catch (Exception e){
            log.error("投保未签约或解约自动扣费消息推送失败 error:",e);
            // If the failure came before any log existed, a new one is built here with only the
            // push type and the raw content, without a business key or target URL.
            if(ObjectUtil.isEmpty(taskLog)){
                taskLog = new ApisBusiTaskLog();
                taskLog.setPushType(ApisAutoTaskConstantsEnum.CANCEL_AUTO_DEDUCTION_TO_AGENT.getValue());
                taskLog.setPushContent(JSON.toJSONString(dtoList));
            }
            taskLog.setPushStatus("4");
            // Messages longer than PUSH_ERR_MSG_LIMIT are cut to that many characters. Blank or
            // null messages are stored unchanged.
            if (StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT) {
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            } else {
                taskLog.setErrMsg(e.getMessage());
            }
        }
        if(ObjectUtils.isEmpty(taskLog.getId())){
            apisBusiTaskLogService.saveTaskInfo(taskLog);
        } else {
            apisBusiTaskLogService.updateById(taskLog);
        }
        
    }
    
    public void pushCancelAutoDeduction(List<CancelAutoDeductionMqDTO> dtoList){
        pushCancelAutoDeduction(dtoList, null);
    }
    
    /**
     * Re-pushes a stored log. A null log, empty push content or unparseable JSON is only logged,
     * and the method returns without touching the row.
     */
    public void pushCancelAutoDeductionTask(ApisBusiTaskLog taskLog){
        if(ObjectUtil.isEmpty(taskLog)){
            log.error("推送任务为空");
            return;
        }
        
        if (ObjectUtil.isEmpty(taskLog.getPushContent())) {
            log.error("任务businessKey={}, 没有要推送的请求信息", taskLog.getBusinessKey());
            return;
        }
        
        List<CancelAutoDeductionMqDTO> dtoList;
        try {
            dtoList = JSON.parseArray(taskLog.getPushContent(), CancelAutoDeductionMqDTO.class);
        } catch (Exception e) {
            log.error("推送日志推送内容序列化失败,",e);
            return;
        }
        
        pushCancelAutoDeduction(dtoList, taskLog);
    }

    /**
     * Looks up the config with code CancelAutoDeductionPushUrl. A missing or blank value is only
     * logged, and the result is returned as is, so the caller does its own null check.
     */
    private ApisChannelConfigs getConfig() {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("CancelAutoDeductionPushUrl");
        ApisChannelConfigs channelConfig = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if (ObjectUtil.isEmpty(channelConfig) || StringUtils.isBlank(channelConfig.getConfigValue())) {
            log.error("未配置投保未签约或解约自动扣费状态推送Url");
        }
        return channelConfig;
    }

}
