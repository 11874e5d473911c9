/*
 * Consumes claim-report messages from the claim topic and registers each new case. For channels
 * passing isHuiZeCase, it also queues a push task and triggers its delivery. After a five-second
 * delay it polls a Redis key built from the report until the key is gone or thirty seconds have
 * passed. It then drops duplicate report numbers and cases that isPushCase rejects, both before
 * any log row is written. Accepted cases get a message-log row, a stored register record and a
 * push task linked to that row. The finally block closes the row with error flag "0" or "1".
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.jms;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.CommonPushUtil;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.HuiZeUtil;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDClaimInfoNotifyUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.ClaimBusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimRegistInfo.ClaimRegistInfoRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimRegistInfo.ClaimRegistInfoServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.pushAgent.ClaimCommonsExecutorResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;
import java.util.Date;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.ObjectUtils;

/**
 * <p>
 * 理赔报案消息接收监听,并存入队列记录、异步推送
 * </p>
 *
 */
@Service
@RocketMQMessageListener(topic = "allclaimTopic",selectorExpression = "registInfoTags",consumerGroup = "apis-ClaimRegistInfo-Group")
public class ClaimRegistInfoReceiveListener implements RocketMQListener<String> {

    private static final Logger log = LoggerFactory.getLogger(ClaimRegistInfoReceiveListener.class);

    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    SDClaimInfoNotifyUtil sdClaimInfoNotifyUtil;

    @Autowired
    RedisTemplate redisTemplate;

    @Autowired
    HuiZeUtil huiZeUtil;

    @Autowired
    private CommonPushUtil commonPushUtil;

    @Override
    public void onMessage(String message) {
        log.warn("标准理赔报案接收。received allclaimTopic:registInfoTags message: {}", message);
        // Start of the 30-second wait budget. It counts from receipt, so the 5-second sleep uses
        // part of it and leaves about 25 seconds for polling.
        Long startTimeStamp = System.currentTimeMillis();
        //延时5秒再处理报案数据
        try {
            // A failed sleep is only logged, and processing continues. An interrupted one keeps
            // the interrupt status and the message is not processed here.
            Thread.sleep(5*1000);
            log.warn("接收MQ消息延时5秒再处理.");
        } catch (Exception e) {
            log.error("延时出错：",e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("延时被中断", e);
            }
        }

        // Taken after the sleep, so the log row's create time is about five seconds after receipt.
        Date currentDate = DateUtil.date();

        String flag = "0";
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        try {
            //解析报文信息
            ClaimRegistInfoServiceRequest mqAll = JSON.parseObject(message, ClaimRegistInfoServiceRequest.class);

            // A null body, or a null damage time when the key is built below, throws before any
            // log row exists, so only the error log records it.
            ClaimRegistInfoRequestDTO mqBody = mqAll.getBody();

            //报案接口仍在处理时等待，最多等待30秒
            while (ObjectUtil.isNotEmpty(redisTemplate.opsForValue().get(
                    mqBody.getPolicyNo() + mqBody.getIdentifyNo() +
                            mqBody.getDamageTime().getTime() + mqBody.getDamageResult()))) {

                // The key joins policy number, identify number, damage time in milliseconds and
                // damage result. While it exists, each pass sleeps 0.5 s. Once 30 s have passed
                // since receipt, the loop exits and processing continues even if the key is still
                // present.
                try {
                    Thread.sleep(500L);
                    log.warn("报案接口未响应完毕，接收MQ消息延时0.5秒再处理，最多延时30秒.");
                    if (System.currentTimeMillis() - startTimeStamp < 30*1000) {
                        continue;
                    }
                    break;
                } catch (Exception e) {
                    log.error("延时出错：",e);
                    // An interrupt ends the wait with the interrupt status kept, and processing
                    // goes on; any other sleep failure just polls again.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    continue;
                }

            }

            // Checked only after the wait; a null report number throws here and is recorded only
            // in the error log.
            Assert.notNull(mqBody.getRegistNo(),"错误数据，报案号为空！");

            ApisBusiRequestRegist apisBusiRequestRegist =
                    apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());

            // A report number that is already registered counts as a duplicate and is dropped
            // without a log row.
            if (ObjectUtil.isNotEmpty(apisBusiRequestRegist) &&
                    ObjectUtil.isNotEmpty(apisBusiRequestRegist.getRegistNo())) {
                log.warn("理赔推送重复的理赔报案数据，报案号：{}",mqBody.getRegistNo());
                return;
            }

            // The row is filled but not saved yet, so cases that isPushCase rejects leave no row
            // behind.
            apisMsgMqlogs.setCreateTime(currentDate);
            apisMsgMqlogs.setMessage(message);
            apisMsgMqlogs.setTopic("allclaimTopic:registInfoTags");
            apisMsgMqlogs.setConsumerGroup("apis-ClaimRegistInfo-Group");
            apisMsgMqlogs.setErrorFlag(flag);

            // Report type goes to channelType and report channel to channelCode; isPushCase may
            // fill an empty channelCode from the policy's order.
            apisBusiRequestRegist = new ApisBusiRequestRegist();
            apisBusiRequestRegist.setPolicyNo(mqBody.getPolicyNo());
            apisBusiRequestRegist.setChannelType(mqBody.getReportType());
            apisBusiRequestRegist.setDamageResult(mqBody.getDamageResult());
            apisBusiRequestRegist.setCurrency(mqBody.getCurrency());
            apisBusiRequestRegist.setRegistNo(mqBody.getRegistNo());
            apisBusiRequestRegist.setChannelCode(mqBody.getReportChannel());
            apisBusiRequestRegist.setDamageTime(mqBody.getDamageTime());

            if (!isPushCase(apisBusiRequestRegist,mqBody.getPolicyNo())) {
                log.warn("标准理赔报案接口，非推送案件，报案号为:{}",mqBody.getRegistNo());
                return;
            }

            // Saved before the register record and the push, so later failures can be flagged on
            // it and the push task can link to its id.
            apisMsgMqlogsService.save(apisMsgMqlogs);

            try {
                // If storing the case fails, the message ends here and the log row gets error
                // flag "1".
                apisBusiRequestRegistService.addRequestRegistNo(apisBusiRequestRegist);
            } catch (Exception e) {
                log.error("保存报案数据出错，报案号：{}",mqBody.getRegistNo(),e);
                flag = "1";
                return;
            }


            // Failures while pushing, including saving the task log, reach the outer catch and set
            // flag "1".
            pushRegist(apisBusiRequestRegist,mqBody,apisMsgMqlogs);

        } catch (Exception e) {
            flag = "1";
            log.error("ClaimRegistInfoReceiveListener 异常: ", e);
        }  finally {
            //更新MQ日志信息
            if (ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())) {
                // Only a saved row is updated; the duplicate, not-pushed and early-failure paths
                // leave nothing to update.
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }


    /**
     * 推送理赔报文
     * @param mqBody
     */
    public void pushRegist(ApisBusiRequestRegist apisBusiRequestRegist,
                           ClaimRegistInfoRequestDTO mqBody, ApisMsgMqlogs apisMsgMqlogs) throws ApisBusinessException {
        // onMessage calls this only after isPushCase has accepted the case. On that path the
        // config code is the isHuiZeCase notify value plus "Url", and the push type is type 3.
        ApisChannelConfigs channelConfig = new ApisChannelConfigs();
        channelConfig.setConfigCode(getPushUrl(apisBusiRequestRegist) + "Url");
        channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);

        String pushContent = null;

        //按渠道处理推送报文
        int pushResultType = getPushResultType(apisBusiRequestRegist);
        // For isHuiZeCase channels, huiZeUtil rewrites the message, and an empty result stops here
        // before any task log exists. Other channels push the raw body as JSON.
        if (isCustomization(apisBusiRequestRegist.getChannelType(),apisBusiRequestRegist.getChannelCode())) {
            pushContent = huiZeUtil.dealRegistPushMessage(apisBusiRequestRegist,mqBody);
            if (ObjectUtil.isEmpty(pushContent)) {
                log.warn("没有适合处理的推送数据，本次不推送。。。。");
                return;
            }
            log.warn("处理之后推送报文为，{}",pushContent);
        }else {
            pushContent = JSON.toJSONString(mqBody);
        }

        // The push task starts at step 0 with status "0", is keyed by report number, and links to
        // the message-log row through relatedId.
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setPushStep(0);
        apisBusiTaskLog.setPushStatus("0");
        apisBusiTaskLog.setBusinessKey(mqBody.getRegistNo());
        apisBusiTaskLog.setPushType(getPushUrl(apisBusiRequestRegist));
        apisBusiTaskLog.setPushContent(pushContent);
        apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());

        // Target URL and creator are set only when a config with a value was found; otherwise the
        // task is saved without them.
        if (ObjectUtil.isNotEmpty(channelConfig) &&
                ObjectUtil.isNotEmpty(channelConfig.getConfigValue())) {
            apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
            //将接口渠道用于渠道回调使用
            apisBusiTaskLog.setCreator(channelConfig.getUserCode());
        }

        // Saved before any delivery call, so the senders below receive a stored record.
        apisBusiTaskLogService.save(apisBusiTaskLog);

        // Type 1 goes to the agent sender and type 2 to the comment sender. A type matching
        // neither goes to huiZeUtil.notify when the channel passes isHuiZeCase; otherwise nothing
        // is sent.
        if (pushResultType == ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_1) {
            //代理推送
            commonPushUtil.asyncNoticeAgent(apisBusiTaskLog,ClaimCommonsExecutorResponse.class);
        }else if (pushResultType ==
                ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_2) {
            //评论地址推送
            commonPushUtil.asyncNoticeComment(apisBusiTaskLog);
        } else if (huiZeUtil.isHuiZeCase(apisBusiRequestRegist.getChannelCode())) {
            huiZeUtil.notify(apisBusiTaskLog);
        }
    }

    //获取当前的推送方式
    private int getPushResultType(ApisBusiRequestRegist apisBusiRequestRegist) {
        // Channels passing isHuiZeCase map to type 3, and every other channel maps to type 1.
        if (huiZeUtil.isHuiZeCase(apisBusiRequestRegist.getChannelCode())) {
            return ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_3;
        }else {
            return ClaimBusinessConstants.CLAIM_STATUS_PUSH_TOTAL_TYPE_1;
        }
    }

    /**
     * 是否自定义处理报文
     * @param channelType
     * @param channelCode
     * @return
     */
    public Boolean isCustomization(String channelType, String channelCode) {
        // The result depends on the channel code alone: true exactly when isHuiZeCase accepts it.
        if (huiZeUtil.isHuiZeCase(channelCode)) {
            return true;
        }
        return false;
    }


    private String getPushUrl(ApisBusiRequestRegist apisBusiRequestRegist) {
        // The returned value is used both as the prefix of the config code and as the task's push
        // type; any other channel yields null.
        if (huiZeUtil.isHuiZeCase(apisBusiRequestRegist.getChannelCode())) {
            return ApisAutoTaskConstantsEnum.CLAIM_CASE_INFO_NOTIFY_HUI_ZE.getValue();
        }
        return null;
    }

    /**
     * 判断是否推送案件
     * 渠道为空时根据保单号查找渠道
     * @param apisBusiRequestRegist
     * @return
     */
    public boolean isPushCase(ApisBusiRequestRegist apisBusiRequestRegist,String policyNo) {
        //如果渠道为空，需要查一下保单记录
        if (ObjectUtils.isEmpty(apisBusiRequestRegist.getChannelCode())) {
            // An empty channel code is filled from the policy's channel order, which changes the
            // record the caller later stores. If there is no order, the case is not pushed.
            ApisBusiChannelOrder order = apisBusiChannelOrderService.findOneByPolicyNo(policyNo);
            if (ObjectUtils.isEmpty(order)) {
                log.warn("报案推送，找不到对应的保单记录，保单号为：{}",policyNo);
                return false;
            }
            apisBusiRequestRegist.setChannelCode(order.getChannelCode());
        }
        //判断是否为需推送渠道的案件
        if (huiZeUtil.isHuiZeCase(apisBusiRequestRegist.getChannelCode())) {
            // Only channel codes passing isHuiZeCase are pushed; every other code returns false.
            return true;
        }
        return false;
    }
}
