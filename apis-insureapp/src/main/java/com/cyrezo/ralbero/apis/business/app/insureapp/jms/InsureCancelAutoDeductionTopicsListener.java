/*
 * Receives a JSON array of cancel-auto-deduction records on "cancelAutoDeductTopic" with tag
 * "cancelAutoDeductTag". It validates every record, then pushes the whole list through
 * InsureCancelAutoDeductionPushUtil. Validation is all-or-nothing: the first invalid record throws
 * before the push, so nothing from that message is pushed. Any exception from parsing, validation
 * or pushing is logged and sets the error flag to "1". The finally block then always stores one
 * ApisMsgMqlogs row holding the raw message, topic:tag, consumer group, flag, receive time and
 * save time.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jms;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.InsureCancelAutoDeductionPushUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.CancelAutoDeductionMqDTO;
import com.cyrezo.ralbero.apis.commons.model.constant.MqConstants;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 接收取消自动扣款消息，校验后推送解约数据，并记录消息日志
 */
@Service
@RocketMQMessageListener(topic = "cancelAutoDeductTopic", selectorExpression = "cancelAutoDeductTag", consumerGroup = "cancelAutoDeductConsumerGroup")
public class InsureCancelAutoDeductionTopicsListener implements RocketMQListener<String> {
    private static final Logger log = LoggerFactory.getLogger(InsureCancelAutoDeductionTopicsListener.class);

    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;

    @Autowired
    InsureCancelAutoDeductionPushUtil insureCancelAutoDeductionPushUtil;

    @Override
    public void onMessage(String s) {
        log.warn("received cancelAutoDeductTopic message: {}",s);

        // Captured when the message arrives and used as the log's createTime; releaseTime is taken
        // at the end, after processing.
        Date time = new Date();
        // "0" marks success and is switched to "1" only in the catch block.
        String errorFlag = "0";
        try {
            // 1、校验数据
            List<CancelAutoDeductionMqDTO> cancelAutoDeductions = JSON.parseArray(s, CancelAutoDeductionMqDTO.class);
            // Runs before the push, so an invalid record stops the whole batch.
            verifyData(cancelAutoDeductions);
            // 2、推送消息
            insureCancelAutoDeductionPushUtil.pushCancelAutoDeduction(cancelAutoDeductions);
        } catch (Exception e) {
            // The exception is not rethrown, so onMessage returns normally and the consumer treats
            // the message as consumed.
            errorFlag = "1";
            log.error("InsureCancelAutoDeductionTopicsListener 异常: ", e);
        } finally {
            // Runs on both success and failure, so every received message gets exactly one log row
            // unless the save itself throws.
            ApisMsgMqlogs mqlogs = new ApisMsgMqlogs();
            mqlogs.setCreateTime(time);
            mqlogs.setMessage(s);
            // The log stores topic and tag joined by a colon, matching the listener's
            // subscription.
            mqlogs.setTopic("cancelAutoDeductTopic:cancelAutoDeductTag");
            mqlogs.setConsumerGroup("cancelAutoDeductConsumerGroup");
            mqlogs.setErrorFlag(errorFlag);
            mqlogs.setReleaseTime(LocalDateTime.now());
            apisMsgMqlogsService.save(mqlogs);
        }
    }

    /**
     * 验证入参
     */
    private void verifyData(List<CancelAutoDeductionMqDTO> list) throws ApisBusinessException {
        // ObjectUtils.isEmpty covers a null list (for example a "null" payload) and an empty
        // array.
        if (ObjectUtils.isEmpty(list)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "传入消息"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Checks run in order per record, and the first failing check throws.
        for (CancelAutoDeductionMqDTO dto : list) {
            // isBlank rejects null, empty and whitespace-only values.
            if(StringUtils.isBlank(dto.getPolicyNo())){
                // The "##" placeholder in the error text is replaced by the missing field's name.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "保单号policyNo"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if(StringUtils.isBlank(dto.getPolicyStatus())){
                // From here on, messages also append the policy number, which is known to be
                // non-blank at this point.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "保单状态policyStatus")
					.concat(",保单号：").concat(dto.getPolicyNo()), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            if(StringUtils.isBlank(dto.getCancelType())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "解约类型cancelType")
					.concat(",保单号：").concat(dto.getPolicyNo()), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            // cancelType must be accepted by MqConstants.CancelType.contains; otherwise ERR_C10013
            // is raised instead of ERR_C10008.
            if (!MqConstants.CancelType.contains(dto.getCancelType())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10013.getValue().replace("##", "解约类型cancelType")
					.concat(",保单号：").concat(dto.getPolicyNo()), ChannelErrorCodeEnum.ERR_C10013.getKey());
            }
        }
    }
}
