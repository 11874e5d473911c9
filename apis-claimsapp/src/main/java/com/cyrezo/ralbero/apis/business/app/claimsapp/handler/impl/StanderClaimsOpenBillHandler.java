/*
 * Handles the claim open-bill request by handing checks and data filling to RegistDataCompletion,
 * calling the core open-bill API and returning its reply unchanged. dataCompletion first checks
 * the request head and body and then fills the open-bill data, logging each step's time at warn
 * level. execute turns a missing core reply into a data-completion error.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.RegistDataCompletion;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimOpenBillApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderClaimsOpenBillHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderClaimsOpenBillHandler.class);

    @Autowired
    CoreClaimOpenBillApi coreClaimsApi;
	
	@Autowired
	ApisBusinessService apisBusinessService;

    @Autowired
    RegistDataCompletion registDataCompletion;

	@Autowired
	private ApisBusiRequestRegistService apisBusiRequestRegistService;

    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // intervalRestart returns the milliseconds since the last restart and resets the timer, so
        // each log line shows only its own step's time.
        TimeInterval timer = DateUtil.timer();
        //前置请求体判空
        registDataCompletion.checkRequestHeadBody(request);
        log.warn("前置请求体判空，用时 :{}",timer.intervalRestart());

        //数据补全
        registDataCompletion.dataCompletionClaimOpenBillRequestDTO(request);
        log.warn("数据补全，用时 :{}",timer.intervalRestart());
        return request;
    }

    public StanderResponse execute(StanderRequest request) throws ApisDataCompletionException {
        StanderResponse claimOpenBillServiceResponse = coreClaimsApi.claimsOpenBill(request);
        // An empty core reply is raised as an ApisDataCompletionException that carries the
        // interaction error code and message.
        if(ObjectUtil.isEmpty(claimOpenBillServiceResponse)){
            //核心没有返回
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.INTERACTION_ERR0R.getCode()).message(ErrorCode.INTERACTION_ERR0R.getMessage()).build();
        }
        return claimOpenBillServiceResponse;
    }

    /**
     * No post-processing is done here: the core reply, already checked as non-empty in execute, is
     * returned as is.
     */
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {

        return response;
    }
}
