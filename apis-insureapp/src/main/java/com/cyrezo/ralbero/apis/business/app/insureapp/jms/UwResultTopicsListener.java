/*
 * Consumes underwriting result messages from "apisTopic" and waits five seconds. It then routes
 * each to PushToAgentUtil: type "P" with underwrite flag "1" pushes policy details, and type "E"
 * with flag "1" pushes details for endorse type "06" or a surrender for "01" and "04". Any other
 * combination makes no call.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jms;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.PushToAgentUtil;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwResultMsgDTO;

import lombok.SneakyThrows;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RocketMQMessageListener(topic = "apisTopic", consumerGroup = "jdazApis")
public class UwResultTopicsListener implements RocketMQListener<String> {

    private static Logger log = LoggerFactory.getLogger(UwResultTopicsListener.class);

    private static String BUSS_TYPE_E = "E";
    private static String BUSS_TYPE_P = "P";
    @Autowired
    PushToAgentUtil pushToAgentUtil;

    @SneakyThrows
    @Override
    public void onMessage(String message) {
        try {
            log.warn("核保结果通知mq接收=============");
            LitigationUwResultMsgDTO msg = JSON.parseObject(message, LitigationUwResultMsgDTO.class);
            // Blocks the consuming thread for 5000 ms on every message, including ones that end up
            // matching no branch.
            Thread.sleep(5000);
            if (BUSS_TYPE_P.equals(msg.getMsgType()) && "1".equals(msg.getUnderwriteFlag())) {
                pushToAgentUtil.pushPolicyDetailToAgent(msg);
            } else if (BUSS_TYPE_E.equals(msg.getMsgType()) && "1".equals(msg.getUnderwriteFlag())) {
                if ("06".equals(msg.getEndorseType())) {
                    //保全加人推保单详情
                    pushToAgentUtil.pushPolicyDetailToAgent(msg);
                } else if ("01".equals(msg.getEndorseType()) || "04".equals(msg.getEndorseType())) {
                    //保全退保推退保明细
                    pushToAgentUtil.pushPolicySurrenderToAgent(msg);
                }
            }
        } catch (Exception e) {
            // The exception is rethrown so it reaches the listener container. @SneakyThrows lets
            // checked exceptions such as InterruptedException pass without a throws clause.
            throw e;
        }
    }
}
