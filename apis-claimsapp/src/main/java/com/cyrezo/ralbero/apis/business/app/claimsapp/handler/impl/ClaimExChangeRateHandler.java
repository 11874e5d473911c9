/*
 * Answers a claims request for exchange rates against RMB, looking back to earlier months when the
 * current month has none. execute builds an exact-match query on the first day of the current
 * month. If that finds nothing, it steps back one month at a time. For each rate row found, it
 * looks up a display name for the base currency in the channel code table and adds one RateInfoDTO
 * to the response list. dataCompletion and beforeReturn pass their argument through unchanged, so
 * all the work happens in execute.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.resp.ClaimExChangeRateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.resp.ClaimExChangeRateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.resp.RateInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelExchangeRate;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelExchangeRateService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClaimExChangeRateHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(ClaimExChangeRateHandler.class);
    @Autowired
    ApisChannelExchangeRateService apisChannelExchangeRateService;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;
    //汇率查询接口
    @Override
    public StanderRequest dataCompletion(StanderRequest request) {
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request){
        //创建一个mapper
        BaseMapper<ApisChannelExchangeRate> queryMapper=apisChannelExchangeRateService.getBaseMapper();
        //创建查询条件
        QueryWrapper<ApisChannelExchangeRate> queryWrapper=new QueryWrapper<>();
        // The query matches exch_date exactly, so a rate row is found only if its date equals the
        // first day of a month at 00:00:00 in the same text form.
        Date now = new Date();
        // 获得当月第一天
        Date start = DateUtil.beginOfMonth(now);
        Date lastMonth = start;
        String dateStr = DateUtil.format(start, "yyyy-MM-dd HH:mm:ss");
        //查询币种为人名币的汇率
        queryWrapper.eq("exch_currency", "RMB")
                .eq("deleted", "0").eq("valid_ind", "1").eq("exch_type", "2").eq("exch_date", dateStr);
        List<ApisChannelExchangeRate> list = queryMapper.selectList(queryWrapper);
        // Counts fallback queries: it stays 0 when the current month has rows, and its final value
        // plus one is the total number of queries run.
        int i = 0;
        // Each pass moves back one month and runs a fresh query with the same filters. For
        // example, if the current month and the previous month are empty but the month before
        // those has rows, the loop stops with i = 2.
        while (list.size() == 0) {
            lastMonth = DateUtil.offsetMonth(lastMonth, -1);
            Date lastMonthBegin = DateUtil.beginOfMonth(lastMonth);
            dateStr =  DateUtil.format(lastMonthBegin, "yyyy-MM-dd HH:mm:ss");
            QueryWrapper<ApisChannelExchangeRate> queryWrapper2 = new QueryWrapper<>();
            queryWrapper2.eq("exch_currency", "RMB")
                    .eq("deleted", "0").eq("valid_ind", "1").eq("exch_type", "2").eq("exch_date", dateStr);
            list = queryMapper.selectList(queryWrapper2);
            i++;
            // The loop stops after 10 earlier months, so at most 11 queries run. If all of them
            // are empty, the list stays empty and the response carries an empty rate list.
            if(list.size() > 0 || i == 10){
                break;
            }
        }
        // dateStr holds the last date queried, which is the date the returned rates belong to when
        // any were found.
        log.warn("查询最新的汇率,查询次数：{},对应的日期为：{}", i, dateStr);
        ClaimExChangeRateResponse claimExChangeRateResponse = ClaimExChangeRateResponse.builder().build();
        ClaimExChangeRateResponseDTO claimExChangeRateResponseDTO = ClaimExChangeRateResponseDTO.builder().build();
        List<RateInfoDTO> rateLists = new ArrayList<>();
        for (ApisChannelExchangeRate e : list) {
            // The base currency of each RMB rate row becomes the currency code in the response,
            // and the row's rate is passed through as is.
            String exchCurrency = e.getBaseCurrency();
            BigDecimal exchRate = e.getExchRate();
            // When the code table has no row or a null value for this currency, the name stays an
            // empty string rather than null.
            String exchCurrencyName = "";
            QueryWrapper<ApisChannelCode> queryCodeWrapper = new QueryWrapper<>();
            // Maps a currency code to its display value through the "currency_en_to_cn" code
            // group, counting only rows that are not deleted and are valid.
            queryCodeWrapper.eq("code", "currency_en_to_cn").eq("channel_value", exchCurrency).eq("deleted", "0").eq("valid_flag","1");
            ApisChannelCode apisChannelCode = apisChannelCodeService.getBaseMapper().selectOne(queryCodeWrapper);
            if(null != apisChannelCode && apisChannelCode.getValue() != null){
                exchCurrencyName = apisChannelCode.getValue();
            }
            RateInfoDTO rateInfoDTO = new RateInfoDTO(exchCurrency,exchCurrencyName,exchRate);
            rateLists.add(rateInfoDTO);
        }
        claimExChangeRateResponseDTO.setRateLists(rateLists);
        claimExChangeRateResponse.setBody(claimExChangeRateResponseDTO);
        StanderResponse standerResponse = StanderResponse.builder()
                .claimExChangeRateResponse(claimExChangeRateResponse)
                .build();
        return standerResponse;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        return response;
    }
}
