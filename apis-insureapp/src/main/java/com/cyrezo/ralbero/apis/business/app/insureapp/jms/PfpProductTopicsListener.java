/*
 * Records every message received on "ProductTopics" as a row in the mq log table, holding the raw
 * text with the topic and consumer group names from the listener annotation.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jms;

import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.PfpMessageService;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RocketMQMessageListener(topic = "ProductTopics", consumerGroup = "apis-insure-app")
public class PfpProductTopicsListener implements RocketMQListener<String> {

    private static final Logger log = LoggerFactory.getLogger(PfpProductTopicsListener.class);
    @Autowired
    PfpMessageService pfpMessageService;
    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;

    @Override
    public void onMessage(String message) {
        log.debug("received message: {}", message);
        // Nothing is parsed and no error flag is set. If the save throws, the exception leaves
        // onMessage to the listener container.
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        apisMsgMqlogs.setMessage(message);
        apisMsgMqlogs.setTopic("ProductTopics");
        apisMsgMqlogs.setConsumerGroup("apis-insure-app");
        apisMsgMqlogsService.save(apisMsgMqlogs);
    }
}
