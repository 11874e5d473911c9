// Stand-in for the company RocketMQ starter's producer helper: sends through rocketmq-spring's RocketMQTemplate.
package com.ralbero.starter.rocketmq.utils;

import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.spring.core.RocketMQTemplate;

public class RocketMqUtils {

    private final RocketMQTemplate rocketMQTemplate;

    public RocketMqUtils(RocketMQTemplate rocketMQTemplate) {
        this.rocketMQTemplate = rocketMQTemplate;
    }

    /** Sends and waits for the broker's answer. destination is "topic" or "topic:tag". */
    public SendResult syncSendQueue(String destination, Object message) {
        return rocketMQTemplate.syncSend(destination, message);
    }
}
