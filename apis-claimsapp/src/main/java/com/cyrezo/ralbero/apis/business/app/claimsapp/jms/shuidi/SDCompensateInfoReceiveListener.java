/*
 * Consumes compensation-info messages from the same topic after a fixed five-second wait, looks up
 * the registered case and fills in its claim number when the case has none. Only cases the notify
 * utility accepts and whose underwrite flag is "2" go on to produce a case-status notification
 * with the underwrite-back status. That notification is stored as a push task and handed to the
 * utility. The message log row is saved only once the case is found, and the finally block then
 * records the outcome flag and release time on it. Exceptions are logged and not rethrown.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.jms.shuidi;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDClaimInfoNotifyUtil;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusNotifyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseStatusNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDCompensateInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDCompensateInfoMQ;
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

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
@RocketMQMessageListener(topic = "allclaimTopic", selectorExpression = "compensateInfoTags", consumerGroup = "apis-sdCompensateInfo-Group")
public class SDCompensateInfoReceiveListener implements RocketMQListener<String> {

    private static final Logger log = LoggerFactory.getLogger(SDCompensateInfoReceiveListener.class);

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
        log.warn("received allclaimTopic:compensateInfoTags message: {}", message);
        // Taken before the sleep, so the log's create time reflects arrival rather than the end of
        // the delay.
        Date currentDate = DateUtil.date();
        //休眠5秒后再处理
        try{
            // Blocks the consumer thread for every message. An interrupted sleep is logged, the
            // interrupt status is restored and the message is not processed here.
            Thread.sleep(5000);
            log.warn("接收MQ消息延时5秒再处理.");
        }catch (Exception e){
            log.error("延时出错：",e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("延时被中断", e);
            }
        }

        // Stays "0" on the early returns for non-matching cases or flags; only an exception sets
        // "1".
        String flag = "0";
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        try{
            SDCompensateInfoMQ mqAll = JSON.parseObject(message, SDCompensateInfoMQ.class);
            SDCompensateInfoDTO mqBody = mqAll.getBody();
            // A null registration number throws IllegalArgumentException into the catch block. The
            // log is not saved yet at that point, so no row is written or updated for such
            // messages.
            Assert.notNull(mqBody.getRegistNo(),"错误数据，报案号为空！" );
            //查询案件信息
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());
            // A missing case returns before the log is saved, so such messages leave no log row at
            // all.
            if(ObjectUtil.isEmpty(apisBusiRequestRegist) || ObjectUtil.isEmpty(apisBusiRequestRegist.getRegistNo())){
                log.error("数据有误，案件不存在，报案号：{}",mqBody.getRegistNo());
                return;
            }
            //存日志
            apisMsgMqlogs.setCreateTime(currentDate);
            apisMsgMqlogs.setMessage(message);
            // Stores topic and tag together, whereas the survey listener stores only the topic.
            apisMsgMqlogs.setTopic("allclaimTopic:compensateInfoTags");
            apisMsgMqlogs.setConsumerGroup("apis-sdCompensateInfo-Group");
            apisMsgMqlogs.setErrorFlag(flag);
            apisMsgMqlogsService.save(apisMsgMqlogs);
            // The claim number is only filled in, never overwritten: an existing one on the
            // registration is left as is. This runs before the case-type check, so it applies to
            // every found case.
            if(ObjectUtil.isNotEmpty(mqBody.getClaimNo()) && ObjectUtil.isEmpty(apisBusiRequestRegist.getClaimNo())) {
                apisBusiRequestRegist.setClaimNo(mqBody.getClaimNo());
                apisBusiRequestRegistService.updateById(apisBusiRequestRegist);
            }
            //假如不是水滴案件，不保存不推送
            if(!sdClaimInfoNotifyUtil.isShuiDiCase(apisBusiRequestRegist)){
                // Returns with the flag still "0", so the log records these messages as handled
                // without error.
                log.warn("非水滴案件不保存不推送...,报案号：{}",mqBody.getRegistNo());
                return;
            }
            //水滴只需要加退回状态，其它不推
            if(!"2".equals(mqBody.getUnderwriteFlag())){
                // Only underwrite flag "2" is pushed; any other value, including null, returns
                // here with the log flagged "0".
                log.warn("核赔状态非核赔退回不推送...报案号：{},核赔状态：{}",mqBody.getRegistNo(),mqBody.getUnderwriteFlag());
                return;
            }

            // claimNo is filled from the registration number, and processTime is the current time
            // formatted as a date-time string. The notice and payment fields are sent as null.
            SDClaimCaseStatusNotifyRequest sdClaimCaseStatusNotifyRequest = SDClaimCaseStatusNotifyRequest.builder()
                    .uuid(UUID.fastUUID().toString())
                    .timestamp(DateUtil.current())
                    .bizContent(SDClaimCaseStatusNotifyDTO.builder()
                            .policyNo(apisBusiRequestRegist.getPolicyNo())
                            .claimNo(mqBody.getRegistNo())
                            .status(CommonConstant.ShuiDiCaseStatus.UNDERWRITE_BACK) // 核赔退回
                            .processRemark(mqBody.getAudiStateExplain())
                            .processTime(DateUtil.formatDateTime(new Date()))
                            .noticeUrl(null) // 理赔上传自定义通知文件地址
                            .chkClmUserNm(mqBody.getAudiUserName())
                            .chkClmUserId(mqBody.getAudiUserCode())
                            .payTime(null) // 理赔提交支付时间
                            .paySuccessTime(null) // 理赔支付成功时间
                            .payFailTime(null) // 理赔支付失败时间
                            .claimUpConfirmType(null) // 理赔上传确认类型
                            .build())
                    .build();

            ApisChannelConfigs channelConfig = new ApisChannelConfigs();
            channelConfig.setConfigCode(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getValue() + "_url");
            // Looked up by the status-notify push type plus "_url". If nothing usable comes back,
            // the task is still saved without a target URL or creator.
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
            //保存任务记录
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            apisBusiTaskLog.setPushStep(BigDecimal.ZERO.intValue());
            apisBusiTaskLog.setPushStatus("0");
            // One task per message, keyed by the plain registration number with no index suffix.
            apisBusiTaskLog.setBusinessKey(mqBody.getRegistNo());
            apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.SD_CLAIM_CASE_STATUS_NOTIFY.getValue());
            apisBusiTaskLog.setPushContent(JSON.toJSONString(sdClaimCaseStatusNotifyRequest));
            apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());
            if(ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())) {
                apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                apisBusiTaskLog.setCreator(channelConfig.getUserCode());
            }
            // Saved before the handover, so the task persists even if the handover throws; that
            // exception flags the log "1".
            apisBusiTaskLogService.save(apisBusiTaskLog);
            //异步推送
            sdClaimInfoNotifyUtil.asyncNotice(apisBusiTaskLog);
        }catch (Exception e){
            flag = "1";
            log.error("SDCompensateInfoReceiveListener 异常: ", e);
        }finally {
            // Skipped when processing ended before the log was saved: missing registration number,
            // unknown case or parse failure.
            if(ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())){
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }
}
