/*
 * Consumes ration messages from RocketMQ: each JSON string is parsed into a ration sync DTO and
 * handed to the PFP message service, and then exactly one mq log row is written for it. Failures
 * are caught inside the listener and recorded only through the row's error flag.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jms;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationSyncDto;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.PfpMessageService;

import java.time.LocalDateTime;
import java.util.Date;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Passes RationTopics messages to handleRationMsg and logs every message with its outcome and
 * timing.
 */
@Service
@RocketMQMessageListener(topic = "RationTopics", consumerGroup = "ration")
public class PfpRationTopicsListener implements RocketMQListener<String> {
    private static Logger log = LoggerFactory.getLogger(PfpRationTopicsListener.class);

    @Autowired
    PfpMessageService pfpMessageService;
    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;


    @Override
    public void onMessage(String message) {
        log.warn("received ration message: {}", message);
        // This is taken before handling, so createTime marks receipt and releaseTime marks
        // completion.
        Date startDate = new Date();
        // "0" marks success, and the catch block switches it to "1".
        String flag = "0";
        try {
            PfpRationSyncDto dto = JSON.parseObject(message, PfpRationSyncDto.class);
            pfpMessageService.handleRationMsg(dto);
        }catch (Throwable e) {
            flag = "1";
            log.error("MQ消息推送异常=============", e);
        } finally {
            ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
            apisMsgMqlogs.setCreateTime(startDate);
            apisMsgMqlogs.setMessage(message);
            apisMsgMqlogs.setTopic("RationTopics");
            apisMsgMqlogs.setConsumerGroup("ration");
            apisMsgMqlogs.setErrorFlag(flag);
            apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
            apisMsgMqlogsService.save(apisMsgMqlogs);
        }
    }
}
