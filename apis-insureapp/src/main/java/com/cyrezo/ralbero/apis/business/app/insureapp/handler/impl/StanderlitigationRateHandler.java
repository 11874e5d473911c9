/*
 * Answers a litigation guarantee rate query without calling other services. The requested
 * guarantee amount is priced with the same tier table as the quote handler. The response reports
 * one rate and one premium as both minimum and maximum, together with the configured minimum
 * premium and maximum apply amount.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationRateRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationRateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationRateResponseDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.beans.factory.annotation.Value;

/**
 * 诉讼保全费率计算
 */
public class StanderlitigationRateHandler implements BusinessHandler {

    @Value("${litigation.minPremium}")
    private BigDecimal minPremium;

    @Value("${litigation.maxApplyAmount}")
    private BigDecimal maxApplyAmount;


    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // 初始化请求头
        request.getLitigationRateRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        return request;
    }


    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        LitigationRateResponse litigationRateResponse = LitigationRateResponse.builder().build();

        LitigationRateResponseDTO responseBody = LitigationRateResponseDTO.builder().build();

        LitigationRateRequest litigationRateRequest = request.getLitigationRateRequest();

        //1. 获取基本信息
        BigDecimal amount = litigationRateRequest.getRequestBody().getNDbje();

        //3. 保额计算
        //3.1 获取费率
        //3.2 计算保费
        BigDecimal rate = getRate(amount);
        BigDecimal premium = null;
        if (rate.compareTo(minPremium) == 0) {
            // Below 90000, getRate returns minPremium as a marker, so the reported rate is
            // replaced by 0.001 and the premium is the flat minPremium. For example, 50000 reports
            // 0.001 and minPremium, while 200000 reports 0.0015 and 300.00.
            rate = new BigDecimal(0.001);
            premium = minPremium;
        } else {
            premium = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        }

        responseBody.setMinRate(rate.doubleValue());
        responseBody.setMaxRate(rate.doubleValue());
        responseBody.setMaxAmount(premium);
        responseBody.setMinAmount(premium);
        // setScale(2) without a rounding mode throws ArithmeticException when a configured value
        // has more than two decimal places.
        responseBody.setMinPremium(minPremium.setScale(2));
        responseBody.setMaxApplyAmount(maxApplyAmount.setScale(2));

        litigationRateResponse.setResponseBody(responseBody);


        return StanderResponse.builder().header(request.getHeader()).litigationRateResponse(litigationRateResponse).build();
    }


    /**
     * 获取费率
     *
     * @param amount
     * @return
     */
    private BigDecimal getRate(BigDecimal amount) {
        // Same tiers as the quote handler: at least 3000000 gives 0.001, from 200000 gives 0.0015,
        // from 90000 gives 0.001, and lower amounts return minPremium as a marker.
        if(amount.compareTo(new BigDecimal(3000000)) >= 0){
            return new BigDecimal(0.001);
        }
        if(amount.compareTo(new BigDecimal(200000)) >= 0){
            return new BigDecimal(0.0015);
        }
        if(amount.compareTo(new BigDecimal(90000)) >= 0){
            return new BigDecimal(0.001);
        }
        return minPremium;
    }
}
