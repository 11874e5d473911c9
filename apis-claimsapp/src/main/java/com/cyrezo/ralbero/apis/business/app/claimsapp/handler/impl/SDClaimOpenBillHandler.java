/*
 * Handles an open-bill request. dataCompletion validates the request, takes two locks and fills in
 * derived data through SDRegistDataCompletion. execute sends it to the core claims API and turns
 * an empty reply into an interaction error. beforeReturn copies the policy number, identity number
 * and injured person's name from the request into the response body and sets a fixed company id.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDRegistDataCompletion;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimOpenBillRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.coreapi.claims.CoreSDClaimApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 水滴接口：理赔开单
 *
 */
@Service
@Transactional
public class SDClaimOpenBillHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(SDClaimOpenBillHandler.class);

    @Autowired
    CoreSDClaimApi coreSdClaimApi;

    @Autowired
    SDRegistDataCompletion sdRegistDataCompletion;

    @Autowired
    private ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // One timer spans both steps; intervalRestart logs each step's elapsed milliseconds and
        // resets, so the second log covers only the locks and data completion.
        TimeInterval timer = DateUtil.timer();
        this.sdRegistDataCompletion.checkRequestHeadBody(request);
        log.warn("前置请求体判空，用时 :{}", timer.intervalRestart());
        // The first lock key is the user code plus the head's reqPartyBizNo. The second is the
        // policy number plus the identity number, the damage time's getTime() value and the damage
        // result, joined with no separator: X, 1000 and R give X1000R. These keys dereference
        // head, body and damage time, so they come after the head and body check.
        this.sdRegistDataCompletion.lock(request.getHeader().getUserCode(), request.getSdClaimOpenBillServiceRequest().getHead().getReqPartyBizNo());
        this.sdRegistDataCompletion.lock(request.getSdClaimOpenBillServiceRequest().getBody().getPolicyNo(),
                request.getSdClaimOpenBillServiceRequest().getBody().getIdentifyNo() + request.getSdClaimOpenBillServiceRequest().getBody().getDamageTime().getTime()
                        + request.getSdClaimOpenBillServiceRequest().getBody().getDamageResult());
        this.sdRegistDataCompletion.dataCompletionClaimOpenBillRequestDTO(request);
        log.warn("数据补全，用时 :{}", timer.intervalRestart());
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisDataCompletionException {
        StanderResponse claimOpenBillServiceResponse = this.coreSdClaimApi.openBill(request);
        // ObjectUtil.isEmpty covers a null reply, which becomes INTERACTION_ERR0R instead of a
        // null being passed on to beforeReturn.
        if (ObjectUtil.isEmpty(claimOpenBillServiceResponse)) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.INTERACTION_ERR0R.getCode())
                    .message(ErrorCode.INTERACTION_ERR0R.getMessage()).build();
        }

        return claimOpenBillServiceResponse;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        SDClaimOpenBillRequestDTO sdClaimOpenBillRequestDTO = request.getSdClaimOpenBillServiceRequest().getBody();
        ClaimOpenBillServiceResponseDTO claimOpenBillServiceResponseDTO = response.getSdClaimOpenBillServiceResponse().getBody();
        // When the body is empty the response is returned untouched; otherwise the copied fields
        // overwrite whatever the core API put there.
        if (ObjectUtil.isNotEmpty(claimOpenBillServiceResponseDTO)) {
            claimOpenBillServiceResponseDTO.setPolicyNo(sdClaimOpenBillRequestDTO.getPolicyNo());
            claimOpenBillServiceResponseDTO.setInsuredCardNo(sdClaimOpenBillRequestDTO.getIdentifyNo());
            claimOpenBillServiceResponseDTO.setInsuredName(sdClaimOpenBillRequestDTO.getDamagePersonName());
            claimOpenBillServiceResponseDTO.setInsCompanyId("ALCX20210205");
        }
        return response;
    }
}
