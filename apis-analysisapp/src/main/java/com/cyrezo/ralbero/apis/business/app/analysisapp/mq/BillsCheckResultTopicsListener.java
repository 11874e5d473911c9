/*
 * Consumes bill-check result messages from RocketMQ and applies them to transfer-notice orders,
 * but only when the message's merchant id equals the merchant config value from
 * MxTransferNoticePushService. onMessage parses the JSON, checks the merchant and calls
 * updateStatus, which writes each failed order's check status and then marks the check task as
 * succeeded. Only messages that pass the merchant check get a row in the MQ log table, with an
 * error flag showing whether processing threw.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.mq;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.analysisapp.push.core.MxTransferNoticePushService;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.mq.BillsCheckResultMqDTO;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxTransferNoticeOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 对账结果消息
 */
@Service
@RocketMQMessageListener(topic = "NO_JX_checkResult",
                         selectorExpression = "NO_JX_checkResult",
                         consumerGroup = "NO_JX_checkResultConsumerGroup")
public class BillsCheckResultTopicsListener implements RocketMQListener<String> {

    private static final Logger log = LoggerFactory.getLogger(BillsCheckResultTopicsListener.class);

    /**
     * Writes one consumption record per handled message in the finally block of onMessage.
     */
    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;
    //transfer_notice_order
    @Autowired
    ApisBusiMxTransferNoticeOrderService apisBusiMxTransferNoticeOrderService;
    @Autowired
    MxTransferNoticePushService mxTransferNoticePushService;

    @Override
    public void onMessage(String message) {
        log.warn("received BillsCheckResultTopicsListener message: {}", message);
        // Captured before any work, so the log row's create time marks the start of processing and
        // its release time the end.
        Date startDate = new Date();
        // Error flag for the log row: "0" when processing finished, "1" when the catch block ran;
        // the exception is caught, so it never leaves onMessage.
        String flag = "0";
        // Set only after the merchant check passes, so parse or config failures and messages for
        // other merchants leave no log row.
        boolean dealFlag = false;
        try {
            BillsCheckResultMqDTO billsCheckResultMqDTO = JSON.parseObject(message, BillsCheckResultMqDTO.class);
            //此处只处理当前配置的商户号,用配置的商户号区分是否要处理
            ApisChannelConfigs apisChannelConfigs = mxTransferNoticePushService.getMerchantInfo();
            if (ObjectUtil.isNotEmpty(apisChannelConfigs) && billsCheckResultMqDTO.getMerchantId().equals(apisChannelConfigs.getConfigValue())) {
                dealFlag = true;
                //更新业务状态 transfer_notice_order
                updateStatus(billsCheckResultMqDTO);
            }
        } catch (Exception e) {
            flag = "1";
            log.error("BillsCheckResultTopicsListener 异常: ", e);
        } finally {
            if (dealFlag) {
                //入库
                ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
                apisMsgMqlogs.setCreateTime(startDate);
                apisMsgMqlogs.setMessage(message);
                apisMsgMqlogs.setTopic("NO_JX_checkResult:NO_JX_checkResult");
                apisMsgMqlogs.setConsumerGroup("NO_JX_checkResultConsumerGroup");
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.save(apisMsgMqlogs);
            }
        }
    }

    /**
     * 更新业务状态 checkStatus字段
     * @param billsCheckResultMqDTO
     */
    private void updateStatus(BillsCheckResultMqDTO billsCheckResultMqDTO) {
        // Collects the order number of every error entry, then always calls
        // updateCheckTaskStatusSuccess with the check task number and that list, which is empty
        // when the message carries no errors; an exception inside the loop skips that call.
        List<String> failOrderNos = new ArrayList<>();
        if (ObjectUtil.isNotEmpty(billsCheckResultMqDTO.getErrorMessages())) {
            List<String> errorMessages = billsCheckResultMqDTO.getErrorMessages();
            for (String message : errorMessages) {
                // Entries have the form order number, colon, reason; for "A123:amount mismatch"
                // the order number is "A123" and "amount mismatch" becomes the check status. Text
                // after a second colon is dropped.
                String[] arr = message.split(":");
                //"订单号:失败原因"
                failOrderNos.add(arr[0]);
                QueryWrapper queryWrapper = new QueryWrapper();
                queryWrapper.eq("order_no",arr[0]);
                // With false as the second argument, MyBatis-Plus returns the first match instead
                // of throwing when several rows share the order number, and null when none does.
                ApisBusiMxTransferNoticeOrder order = apisBusiMxTransferNoticeOrderService.getOne(queryWrapper,false);
                if(ObjectUtil.isNotEmpty(order)){
                    order.setCheckStatus(arr[1]);
                    apisBusiMxTransferNoticeOrderService.updateById(order);
                }
            }
        }
        //将状态设置为Success
        apisBusiMxTransferNoticeOrderService.updateCheckTaskStatusSuccess(billsCheckResultMqDTO.getCheckTaskNo(),failOrderNos);

    }




}
