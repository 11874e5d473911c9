/*
 * Consumes payee-info messages from the claims topic and, for compensation cases that the notify
 * utility accepts, turns the first payee's payment status into a case-status notification. That
 * notification is saved as a push task and handed to the utility for asynchronous sending. Each
 * message waits five seconds, is parsed, and is dropped before anything is written if the case is
 * missing, has no payees or is not compensate type "1". Messages that pass are recorded in the MQ
 * log table, and the summed payout is written back to the registration. The task log points back
 * to that MQ log row, and the finally block updates the row's error flag.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.jms.shuidi;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDClaimInfoNotifyUtil;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.PayeeInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDCaseStatusServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusNotifyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 水滴领款人信息MQ监听
 */
@Service
@RocketMQMessageListener(topic = "allclaimTopic", selectorExpression = "payeeInfoTags", consumerGroup = "apis-sdPayeeInfo-Group")
@Slf4j
public class SDPayeeInfoReceiveListener implements RocketMQListener<String> {
    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;
    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    SDClaimInfoNotifyUtil sdClaimInfoNotifyUtil;

    @Override
    public void onMessage(String message) {
        log.warn("received allclaimTopic:payeeInfoTags message: {}", message);
        // Taken before the five-second sleep, so the MQ log's create time is when the message
        // arrived, not when processing started.
        Date currentDate = DateUtil.date();
        //延时5秒再处理消息
        try {
            // Blocks this consumer thread for 5 seconds on every message. A failed sleep is only
            // logged, and processing still goes on; an interrupted one keeps the interrupt status
            // and aborts.
            Thread.sleep(5000);
            log.warn("接收MQ消息延时5秒再处理.");
        } catch (Exception e){
            log.error("延时出错：",e);
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag before the IllegalStateException leaves onMessage,
                // so the thread still shows it was interrupted.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("延时被中断", e);
            }
        }


        //2.消息表错误标识
        String flag = "0";

        // Created outside the try so the finally block can reach it; its id stays empty until the
        // save below, so early returns and failures before that save leave no row to update.
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        try {
            //1.转换部分业务数据
            SDCaseStatusServiceRequest mqAll  = JSON.parseObject(message,SDCaseStatusServiceRequest.class);
            SDClaimCaseStatusRequestDTO mqBody = mqAll.getBody();

            // Spring's Assert throws IllegalArgumentException here; the catch only logs it,
            // because no MQ log row exists yet.
            Assert.notNull(mqBody.getRegistNo(), "错误数据，报案号为空！");

            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());
            if(ObjectUtil.isEmpty(apisBusiRequestRegist) || ObjectUtil.isEmpty(apisBusiRequestRegist.getRegistNo())){
                log.warn("数据有误，案件不存在，报案号：{}", mqBody.getRegistNo());
                return;
            }

            if (ObjectUtil.isEmpty(mqBody.getPayeeInfoList())) {
                log.warn("领款人信息为空，不处理，报案号：{}", mqBody.getRegistNo());
                return;
            }

            // Null-safe comparison: a null or any value other than "1" ends processing with
            // nothing persisted.
            if(!"1".equals(mqBody.getCompensateType())) {
                log.warn("水滴领款人MQ，非赔款场景不处理");
                return;
            }

            //MQ消息入MQ表
            apisMsgMqlogs.setCreateTime(currentDate);
            apisMsgMqlogs.setMessage(message);
            apisMsgMqlogs.setTopic("allclaimTopic:payeeInfoTags");
            apisMsgMqlogs.setConsumerGroup("apis-sdPayeeInfo-Group");
            apisMsgMqlogs.setErrorFlag(flag);
            // From here on, an exception is recorded by the finally block as error flag "1" on
            // this row.
            apisMsgMqlogsService.save(apisMsgMqlogs);

            // Sums sumRealPay over every payee, for example 100.50 and 20.25 give 120.75; a payee
            // with a null amount makes BigDecimal.add throw, which ends in the catch.
            BigDecimal totalSumRealPay = mqBody.getPayeeInfoList().stream().map(PayeeInfo::getSumRealPay).reduce(BigDecimal.ZERO, BigDecimal::add);
            if(ObjectUtil.isNotEmpty(totalSumRealPay)) {
                apisBusiRequestRegist.setSumRealPay(totalSumRealPay);
                // Runs before the channel check below, so the registration amount is updated even
                // for cases that are then not pushed.
                apisBusiRequestRegistService.updateById(apisBusiRequestRegist);
            }
            if(!sdClaimInfoNotifyUtil.isShuiDiCase(apisBusiRequestRegist)){
                log.warn("非水滴案件不保存不推送...,报案号：{}", mqBody.getRegistNo());
                return;
            }

            // Only the first payee decides status, remark and time, while the amount sent is the
            // total of all payees.
            PayeeInfo payeeInfo = mqBody.getPayeeInfoList().get(0);
            // payAmount multiplies the total by CommonConstant.ONE_HUNDRED and truncates with
            // intValue; processTime falls back to the current time when the message has no status
            // update time.
            SDClaimCaseStatusNotifyRequest sdClaimCaseStatusNotifyRequest = SDClaimCaseStatusNotifyRequest.builder().uuid(UUID.fastUUID().toString())
                    .timestamp(DateUtil.current())
                    .bizContent(SDClaimCaseStatusNotifyDTO.builder().policyNo(apisBusiRequestRegist.getPolicyNo())
                            .claimNo(mqBody.getRegistNo())
                            .payAmount(totalSumRealPay.multiply(CommonConstant.ONE_HUNDRED).intValue())
                            .processRemark(payeeInfo.getErrorMessage())
                            .processTime(DateUtil.formatDateTime(ObjectUtil.isNotEmpty(mqBody.getStatusUpdateTime()) ? mqBody.getStatusUpdateTime() : new Date()))
                            .noticeUrl(null)
                            .chkClmUserNm(null)
                            .chkClmUserId(null)
                            .claimUpConfirmType(null)
                            .build())
                    .build();
            // sendPayStatus =01; payStatus =00  付款中
            if("01".equals(payeeInfo.getSendPayStatus()) && "00".equals(payeeInfo.getPayStatus())){
                // Sending "01" with paying "00" maps to status 34, with the pay time as the
                // payment start time.
                sdClaimCaseStatusNotifyRequest.getBizContent().setStatus(34);
                sdClaimCaseStatusNotifyRequest.getBizContent().setPayTime(ObjectUtil.isNotEmpty(payeeInfo.getPayTime()) ? DateUtil.formatDateTime(payeeInfo.getPayTime()) : null);
            }
            // sendPayStatus =01; payStatus =01  已赔付
            else if("01".equals(payeeInfo.getSendPayStatus()) && "01".equals(payeeInfo.getPayStatus())){
                // Sending "01" with paying "01" maps to status 36, with the pay time as the
                // success time.
                sdClaimCaseStatusNotifyRequest.getBizContent().setStatus(36);
                sdClaimCaseStatusNotifyRequest.getBizContent().setPaySuccessTime(ObjectUtil.isNotEmpty(payeeInfo.getPayTime()) ? DateUtil.formatDateTime(payeeInfo.getPayTime()) : null);
            }
            // sendPayStatus =01; payStatus =02  赔付失败
            if("01".equals(payeeInfo.getSendPayStatus()) && "02".equals(payeeInfo.getPayStatus())){
                // A separate if rather than else-if, but payStatus can match only one of "00",
                // "01" and "02", so at most one branch sets the status.
                sdClaimCaseStatusNotifyRequest.getBizContent().setStatus(35);
                sdClaimCaseStatusNotifyRequest.getBizContent().setPayFailTime(ObjectUtil.isNotEmpty(payeeInfo.getPayTime()) ? DateUtil.formatDateTime(payeeInfo.getPayTime()) : null);
            }
            // Any other combination, such as sendPayStatus other than "01", leaves status unset;
            // no task is created and the MQ log keeps flag "0".
            if(ObjectUtil.isEmpty(sdClaimCaseStatusNotifyRequest.getBizContent().getStatus())){
                log.warn("案件状态空不保存不推送...报案号：{} ,案件状态：{}", mqBody.getRegistNo(),mqBody.getCaseStatus());
                return;
            }
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            // A new task starts at step 0 with push status "0", keyed by the registration number.
            apisBusiTaskLog.setPushStep(0);
            apisBusiTaskLog.setPushStatus("0");
            apisBusiTaskLog.setBusinessKey(mqBody.getRegistNo());
            apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getValue());
            apisBusiTaskLog.setPushContent(JSON.toJSONString(sdClaimCaseStatusNotifyRequest));
            // Links the task to the MQ log row saved above.
            apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());
            ApisChannelConfigs channelConfig = new ApisChannelConfigs();
            // The target URL is looked up under the push type value followed by "_url".
            channelConfig.setConfigCode(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getValue()+"_url");
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
            // When no config or value is found, the task is still saved, without a target URL or
            // creator.
            if(ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())){
                apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                apisBusiTaskLog.setCreator(channelConfig.getUserCode());
            }
            // The task is saved before asyncNotice is called, so the notifier receives a task that
            // is already stored.
            apisBusiTaskLogService.save(apisBusiTaskLog);
            sdClaimInfoNotifyUtil.asyncNotice(apisBusiTaskLog);
        } catch (Exception e) {
            // Exceptions are caught here, so onMessage returns normally and the failure is visible
            // only in the log and the error flag.
            flag = "1";
            log.error("SDPayeeInfoReceiveListener 异常: ", e);
        } finally {
            //更新MQ日志表
            if (ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())) {
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                // Release time marks when handling finished, whether it succeeded or failed.
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }


    }
}
