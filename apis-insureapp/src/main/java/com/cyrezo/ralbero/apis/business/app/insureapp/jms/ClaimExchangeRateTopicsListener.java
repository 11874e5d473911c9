/*
 * Receives exchange-rate batches from the RocketMQ topic "payment" with tag "payment-exch" and
 * upserts each rate keyed by gid. The JSON message is parsed into a DTO holding a list of rate
 * items. For each item, a row with no matching gid gets a new entity copied from the item, while
 * an existing row has the item's same-named properties copied onto it and is updated by id. No
 * exception is caught, so a parse or database failure leaves onMessage.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jms;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.mq.ClaimExchangeRateMQMessageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.mq.ClaimExchangeRateMQSendDataDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelExchangeRate;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelExchangeRateService;

import java.util.List;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 汇率接收消息
 */
@Service
@RocketMQMessageListener(topic = "payment", consumerGroup = "payment", selectorExpression = "payment-exch")
public class ClaimExchangeRateTopicsListener implements RocketMQListener<String> {
    private static final Logger log = LoggerFactory.getLogger(ClaimExchangeRateTopicsListener.class);

    @Autowired
    ApisChannelExchangeRateService apisChannelExchangeRateService;

    @Override
    public void onMessage(String vo) {
        // The whole raw payload is logged at warn level before parsing.
        log.warn("汇率消息数据：{}",vo);
        ClaimExchangeRateMQMessageDTO messageDTO = JSON.parseObject(vo, ClaimExchangeRateMQMessageDTO.class);
        // The message must carry a non-null list, since its size is logged straight away.
        List<ClaimExchangeRateMQSendDataDTO> rateList = messageDTO.getExchangeRateDTOs();
        log.warn("处理数据的条数：{}条",rateList.size());
        // Items are processed one after another, in list order.
        rateList.forEach(item -> {
            QueryWrapper<ApisChannelExchangeRate> queryGid = new QueryWrapper();
            queryGid.eq("gid", item.getGid());
            // getOne expects at most one stored rate per gid.
            ApisChannelExchangeRate apisChannelExchangeRate = apisChannelExchangeRateService.getOne(queryGid);
            if (apisChannelExchangeRate == null) {
                ApisChannelExchangeRate saveDTO = new ApisChannelExchangeRate();
                // BeanUtil.copyProperties copies properties whose names match between the item and
                // the entity.
                BeanUtil.copyProperties(item, saveDTO);
                apisChannelExchangeRateService.save(saveDTO);
            } else {
                BeanUtil.copyProperties(item, apisChannelExchangeRate);
                // updateById uses the id of the row loaded above, so the existing record is
                // overwritten rather than duplicated.
                apisChannelExchangeRateService.updateById(apisChannelExchangeRate);
            }
        });
        log.warn("==============汇率消息处理完毕！================");

    }
}
