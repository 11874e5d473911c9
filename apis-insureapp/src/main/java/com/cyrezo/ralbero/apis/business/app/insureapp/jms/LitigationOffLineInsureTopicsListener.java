/*
 * Consumes string messages from the RocketMQ topic, parses each as JSON into a
 * LitigationOffLinePolicyMsgDTO, and acts only when the risk code is "P080016" and no endorsement
 * type is set. getOrder checks for a channel order with the same policy number under the
 * BusinessConstants.HIGH_COURT_RATION_CODE plan code. Only when none is found does
 * saveOffLineOrder record the policy in the offline order log table. The finally block then writes
 * an mq log row tagged "OffLineInsure", with error flag "0" or "1". Exceptions in the try are
 * caught and logged, so they do not leave onMessage.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jms;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOffLinePolicyMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeOffLineOrderLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeOffLineOrderLogService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RocketMQMessageListener(topic = "salesPolicyTopic", consumerGroup = "fccbSales")
public class LitigationOffLineInsureTopicsListener implements RocketMQListener<String> {

    private static Logger log = LoggerFactory.getLogger(LitigationOffLineInsureTopicsListener.class);
    @Autowired
    ApisBusiGuaranteeOffLineOrderLogService apisBusiGuaranteeOffLineOrderLogService;
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;

    @Override
    public void onMessage(String message) {
        // Stays "0" unless the catch runs, so the mq log row's flag is "1" only when something
        // threw after isOffLineInsure was set.
        String flag = "0";
        Boolean isOffLineInsure = false;
        try {
            log.warn("高院诉责险线下投保消息接收 received message: {}", message);
            // If parsing fails, or returns null and the next check throws, isOffLineInsure is
            // still false, so only the error log line records the message.
            LitigationOffLinePolicyMsgDTO litigationOffLinePolicyMsgDTO = JSON.parseObject(message, LitigationOffLinePolicyMsgDTO.class);
            log.warn("高院诉责险线下投保消息实体，litigationOffLinePolicyMsgDTo={}", litigationOffLinePolicyMsgDTO);
            // The literal is placed first in equals, so a null risk code just fails the test.
            // Messages with any endorsement type set are ignored.
            if (("P080016".equals(litigationOffLinePolicyMsgDTO.getRiskCode()) && ObjectUtil.isEmpty(litigationOffLinePolicyMsgDTO.getEndorType()))) {
                ApisBusiChannelOrder order = getOrder(litigationOffLinePolicyMsgDTO);
                if (ObjectUtil.isEmpty(order)) {
                    // Set before the save, so a failed save is also logged, with flag "1".
                    isOffLineInsure = true;
                    //保存线下投保核保保单数据
                    saveOffLineOrder(litigationOffLinePolicyMsgDTO);
                }
            }
        } catch (Exception e) {
            flag = "1";
            log.error("高院诉责险线下投保接收异常=============", e);
        } finally {
            // Example: a redelivered message for a policy that is already logged still writes a
            // row here with flag "0", because saveOffLineOrder skips the insert without an error.
            if (isOffLineInsure) {
                ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
                apisMsgMqlogs.setMessage(message);
                apisMsgMqlogs.setTopic("OffLineInsure");
                apisMsgMqlogs.setConsumerGroup("OffLineInsure");
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogsService.save(apisMsgMqlogs);
            }
        }

    }

    /**
     * Inserts at most one offline order log row per policy number, because the count query turns a
     * repeat of the same policy into a no-op. New rows start at push step 0 and push status "0".
     */
    private void saveOffLineOrder(LitigationOffLinePolicyMsgDTO msg) {
        QueryWrapper<ApisBusiGuaranteeOffLineOrderLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("policy_no", msg.getPolicyNo());
        int count = apisBusiGuaranteeOffLineOrderLogService.count(queryWrapper);
        if (count <= 0) {
            ApisBusiGuaranteeOffLineOrderLog apisBusiOffLineOrder = new ApisBusiGuaranteeOffLineOrderLog();
            apisBusiOffLineOrder.setPolicyNo(msg.getPolicyNo());
            // The proposal number column is filled from the message's certiNo.
            apisBusiOffLineOrder.setProposalNo(msg.getCertiNo());
            apisBusiOffLineOrder.setRiskCode(msg.getRiskCode());
            apisBusiOffLineOrder.setPlanCode(msg.getPlanCode());
            // Dates use the JVM default zone. A null date throws here, onMessage catches it, and
            // no order row is saved; the mq log row carries flag "1".
            apisBusiOffLineOrder.setStartDate(LocalDateTime.ofInstant(msg.getStartDate().toInstant(), ZoneId.systemDefault()));
            apisBusiOffLineOrder.setEndDate(LocalDateTime.ofInstant(msg.getEndDate().toInstant(), ZoneId.systemDefault()));
            apisBusiOffLineOrder.setSignDate(LocalDateTime.ofInstant(msg.getSignDate().toInstant(), ZoneId.systemDefault()));
            apisBusiOffLineOrder.setUnderwriteTime(LocalDateTime.ofInstant(msg.getUnderWriteEndDate().toInstant(), ZoneId.systemDefault()));
            apisBusiOffLineOrder.setPremium(msg.getSumPremium());
            apisBusiOffLineOrder.setPushStep(0);
            apisBusiOffLineOrder.setPushStatus("0");
            apisBusiGuaranteeOffLineOrderLogService.save(apisBusiOffLineOrder);
        }
    }

    /**
     * With a null message or an empty policy number this returns null without querying, which
     * onMessage reads as "no order" and so goes on to save.
     */
    private ApisBusiChannelOrder getOrder(LitigationOffLinePolicyMsgDTO msg) {
        ApisBusiChannelOrder order = null;
        if (ObjectUtil.isNotEmpty(msg) && ObjectUtil.isNotEmpty(msg.getPolicyNo())) {
            QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("policy_no", msg.getPolicyNo());
            queryWrapper.eq("plan_code", BusinessConstants.HIGH_COURT_RATION_CODE);
            order = apisBusiChannelOrderService.getOne(queryWrapper);
        }
        return order;
    }
}
