/*
 * Consumes string messages from the RocketMQ topic "apis-async-quotePrice" with tag "quotePrice".
 * Each message is parsed into a StanderRequest and run through the "quotePrice" business flow
 * synchronously. The outcome is recorded on the async order MQ log row matched by the request's
 * policy reference. On an ApisBusinessException the listener deletes the Redis key named by the
 * order number, emails the error code, message and raw payload, and marks the log row failed. Any
 * other exception sends an email and marks the row failed without touching Redis. Failures of the
 * business call are handled here and not rethrown.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jms;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmailCommonUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAsyncOrderMqLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAsyncOrderMqLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;

import java.util.List;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.apache.rocketmq.spring.core.RocketMQPushConsumerLifecycleListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

// 接收异步出单消息并调用出单业务处理
@Service
@RocketMQMessageListener(topic = "apis-async-quotePrice", consumerGroup = "apis-group", selectorExpression = "quotePrice")
public class AsyncQuotePriceTopicsListener implements RocketMQListener<String>, RocketMQPushConsumerLifecycleListener {
    private static final Logger log = LoggerFactory.getLogger(AsyncQuotePriceTopicsListener.class);

    @Autowired
    EmailCommonUtil emailCommonUtil;

    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * Used only to delete the async flag, whose Redis key is the order number.
     */
    @Autowired
    RedisTemplate redisTemplate;

    /**
     * Holds the per-policy async MQ log rows whose status and remark are updated after each
     * message.
     */
    @Autowired
    ApisBusiAsyncOrderMqLogService apisBusiAsyncOrderMqLogService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Override
    public void onMessage(String s) {
        // Declared outside the try so the catch blocks can pass it on; it stays null if parsing
        // throws.
        StanderRequest standerRequest = null;
        try {
            //解析请求参数
            standerRequest = JSON.parseObject(s, StanderRequest.class);
            // A null parse result or a missing quote-price section becomes a RuntimeException.
            // That exception lands in the generic catch, where an email is sent and
            // updateMQMessage returns without updating anything.
            if (standerRequest == null || standerRequest.getQuotePriceServiceRequest() == null) {
                throw new RuntimeException("异步出单，接收请求参数异常:" + s);
            }
            //同步调用业务处理
            apisBusinessService.execute("quotePrice", standerRequest);

            // Reached only when the business flow returns without throwing.
            updateMQMessage(standerRequest, ApisBusiAsyncOrderMqLog.MESSAGE_STATUS_CONSUME_SUCCESS, "异步出单消费成功");
        } catch (ApisBusinessException e) {
            //获取订单号
            String orderNo = standerRequest.getQuotePriceServiceRequest().getRequestBody().
                    getQuotePrice().getMain().getOrderNo();
            //清除redis异步标识
            redisTemplate.delete(orderNo);

            //发送邮件信息
            String errorCode = e.getErrorCode();
            // In this branch the request was parsed successfully, because only
            // apisBusinessService.execute can raise the checked ApisBusinessException inside the
            // try. This is why the order number read above is available.
            String errorMessage = e.getMessage();
            String emailTemplate = "异步出单处理异常,errorCode:%s,errorMessage:%s\n";
            // The formatted line ends with "\n", so the raw message payload starts on its own line
            // in the email body.
            String emailContent = String.format(emailTemplate, errorCode, errorMessage) + s;
            sendErrorHandleEmail(emailContent);

            // The remark joins the parts with no separator before "errorMessage:". For example,
            // code E01 and message timeout give "异步出单消费失败,errorCode:E01errorMessage:timeout".
            updateMQMessage(standerRequest, ApisBusiAsyncOrderMqLog.MESSAGE_STATUS_CONSUME_FAIL, "异步出单消费失败,errorCode:" + errorCode + "errorMessage:" + errorMessage);
        } catch (Exception e) {
            //发送邮件信息
            String emailContent = "异步出单处理异常:\n" + s;
            // Covers parse failures and runtime errors. The Redis key is not deleted here, since
            // the order number may be unreadable.
            this.sendErrorHandleEmail(emailContent);

            // If parsing failed, standerRequest is null and this call does nothing.
            updateMQMessage(standerRequest, ApisBusiAsyncOrderMqLog.MESSAGE_STATUS_CONSUME_FAIL, "异步出单消费失败");
        }
    }


    /**
     * Before the consumer starts, redelivery is capped at one retry for messages whose consumption
     * is reported as failed.
     */
    @Override
    public void prepareStart(DefaultMQPushConsumer consumer) {
        //设置重试次数
        consumer.setMaxReconsumeTimes(1);
    }

    /**
     * Sends the failure notice to the recipients configured under config_code
     * EMAIL_ADDRESS_APIS_TEAM.
     */
    public void sendErrorHandleEmail(String content) {
        String subject = "异步出单处理失败通知";

        // Default recipient, kept when the config row is missing or its value is empty.
        String mailTo = "apis-alert@mail.example";
        //查询邮件接收人地址
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("config_code", "EMAIL_ADDRESS_APIS_TEAM");
        // getOne expects at most one row with this config code.
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper);
        if (ObjectUtil.isNotEmpty(apisChannelConfigs) && StrUtil.isNotEmpty(apisChannelConfigs.getConfigValue())) {
            // Recipients are stored separated by semicolons and sent comma-separated, so "a;b"
            // becomes "a,b".
            mailTo = apisChannelConfigs.getConfigValue().replaceAll(";", ",");
        }
        emailCommonUtil.sendEmail(subject, content, mailTo, null);
    }

    /**
     * 更新已消费消息的状态和备注
     */
    private void updateMQMessage(StanderRequest standerRequest, String status, String remark) {
        // 请求无法解析时没有保单号可供更新
        if (standerRequest == null || standerRequest.getQuotePriceServiceRequest() == null) {
            return;
        }
        // The request's policyRef is matched against the policy_no column of the log table.
        String policyNo = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyRef();
        QueryWrapper<ApisBusiAsyncOrderMqLog> queryWrapper = new QueryWrapper();
        queryWrapper.eq("policy_no",policyNo);
        List<ApisBusiAsyncOrderMqLog> list = apisBusiAsyncOrderMqLogService.list(queryWrapper);
        // With no matching row nothing is recorded. When several rows share the policy number,
        // only the first one returned is updated.
        if(list.size()>0){
            ApisBusiAsyncOrderMqLog apisBusiAsyncOrderMqLog = list.get(0);
            apisBusiAsyncOrderMqLog.setStatus(status);
            apisBusiAsyncOrderMqLog.setRemark(remark);
            // The entity was loaded from the table, so saveOrUpdate updates that existing row.
            apisBusiAsyncOrderMqLogService.saveOrUpdate(apisBusiAsyncOrderMqLog);
        }
    }
}
