package com.ralbero.starter.rocketmq;

import com.ralbero.starter.rocketmq.utils.RocketMqUtils;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Needs the local broker (bash stubs/start.sh). */
@SpringBootTest(classes = RocketMqStarterTest.App.class, properties = {
        "rocketmq.name-server=127.0.0.1:9876", "rocketmq.producer.group=stubs-test-producer"})
class RocketMqStarterTest {

    static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();

    @SpringBootConfiguration
    @EnableAutoConfiguration(exclude = {RocketMQAutoConfiguration.class, DataSourceAutoConfiguration.class})
    @Import(TestListener.class)
    static class App {
    }

    @RocketMQMessageListener(topic = "stubs-test-topic", selectorExpression = "t1", consumerGroup = "stubs-test-group")
    static class TestListener implements RocketMQListener<String> {
        @Override
        public void onMessage(String message) {
            RECEIVED.add(message);
        }
    }

    @Autowired
    RocketMqUtils rocketMqUtils;

    @Test
    void sentMessageReachesTheListener() throws InterruptedException {
        String text = "hello-" + UUID.randomUUID();
        SendResult result = rocketMqUtils.syncSendQueue("stubs-test-topic:t1", text);
        assertEquals(SendStatus.SEND_OK, result.getSendStatus());
        long end = System.currentTimeMillis() + 60_000;
        String got = null;
        while (!text.equals(got) && System.currentTimeMillis() < end) {
            got = RECEIVED.poll(1, TimeUnit.SECONDS);
        }
        assertEquals(text, got);
    }
}
