/*
 * Answers a policy-liability query. dataCompletion checks the request envelope and its fields,
 * then fetches the policy detail under a fixed user code and stores it on the request. execute
 * calls the core claims API and attaches that stored policy to the reply. beforeReturn turns a
 * missing head, or a response code other than "1", into an ApisDataCompletionException and
 * otherwise sets a fixed company id. The policy lookup must come before execute, since execute
 * reads request.getPolicyDetail().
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
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimPolicyItemRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponseDTO;
import com.cyrezo.ralbero.coreapi.claims.CoreSDClaimApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 水滴接口：保单责任信息
 *
 */

public class SDClaimPolicyItemInfoHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(SDClaimPolicyItemInfoHandler.class);

    @Autowired
    CoreSDClaimApi coreSdClaimApi;

    @Autowired
    SDRegistDataCompletion sdRegistDataCompletion;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();
        // The envelope check runs before the field check because
        // validSdPolicyItemInfoRequestNotNull takes the body as its argument.
        this.checkRequestHeadBody(request);
        this.sdRegistDataCompletion.validSdPolicyItemInfoRequestNotNull(request.getSdClaimPolicyItemServiceRequest().getBody());
        log.warn("前置请求体判空，用时 :{}", timer.intervalRestart());
        // The returned PolicyDTO is ignored here; the result reaches execute through
        // request.setPolicyDetail.
        this.getPolicyDetailByInsureds(request);
        log.warn("获取保单详情，用时 :{}", timer.intervalRestart());
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        StanderResponse response = this.coreSdClaimApi.sdPolicyItemInfo(request);
        // A null reply is passed on as is, and beforeReturn's first check then raises
        // INTERACTION_ERR0R for it.
        if (response == null) {
            return response;
        }
        // The policy saved during dataCompletion is wrapped as PolicyDetailResponse, then
        // PolicyDetailResponseDTO, then policy.
        response.setPolicyDetailResponse(PolicyDetailResponse.builder().
                responseBody(PolicyDetailResponseDTO.builder().policy(request.getPolicyDetail()).build()).build());
        return response;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // The reply is read through its open-bill slot; an empty response, slot or head each yield
        // the generic INTERACTION_ERR0R.
        if (ObjectUtil.isEmpty(response) || ObjectUtil.isEmpty(response.getSdClaimOpenBillServiceResponse())
                || ObjectUtil.isEmpty(response.getSdClaimOpenBillServiceResponse().getHead())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.INTERACTION_ERR0R.getCode())
                    .message(ErrorCode.INTERACTION_ERR0R.getMessage()).build();
        }
        // Any response code other than "1", null included, raises the head's own error code and
        // message, so the caller sees the core system's error.
        if (!"1".equals(response.getSdClaimOpenBillServiceResponse().getHead().getResponseCode())) {
            throw ApisDataCompletionException.builder().errorCode(response.getSdClaimOpenBillServiceResponse().getHead().getErrorCode())
                    .message(response.getSdClaimOpenBillServiceResponse().getHead().getErrorMessage()).build();
        }
        ClaimOpenBillServiceResponseDTO claimOpenBillServiceResponseDTO = response.getSdClaimOpenBillServiceResponse().getBody();
        if (ObjectUtil.isNotEmpty(claimOpenBillServiceResponseDTO)) {
            claimOpenBillServiceResponseDTO.setInsCompanyId("ALCX20210205");
        }
        return response;
    }

    private void checkRequestHeadBody(StanderRequest request) throws ApisDataCompletionException {
        // Checks follow the nesting from the request down to body and head, and each argument is
        // read through the object checked just before it.
        this.sdRegistDataCompletion.judgeNotNull(request, "请求报文 " + ErrorCode.NOT_NULL.getMessage());
        this.sdRegistDataCompletion.judgeNotNull(request.getSdClaimPolicyItemServiceRequest(), "请求 " + ErrorCode.NOT_NULL.getMessage());
        this.sdRegistDataCompletion.judgeNotNull(request.getSdClaimPolicyItemServiceRequest().getBody(), "请求体[body] " + ErrorCode.NOT_NULL.getMessage());
        this.sdRegistDataCompletion.judgeNotNull(request.getSdClaimPolicyItemServiceRequest().getHead(), "请求头[head] " + ErrorCode.NOT_NULL.getMessage());
    }
    // queries the policy under the fixed user code, then restores the caller's user code
    private PolicyDTO getPolicyDetailByInsureds(StanderRequest request) throws ApisBusinessException {
        SDClaimPolicyItemRequestDTO body =request.getSdClaimPolicyItemServiceRequest().getBody();
        PolicyDTO policyDTO;
        // The finally block restores the saved user code even when the lookup throws, so later
        // steps such as execute see the caller's user code, not JME_USER. The lookup's last
        // argument is passed as null.
        String oldUserCode =  request.getHeader().getUserCode() ;
        request.getHeader().setUserCode("JME_USER");
        try{
            policyDTO = this.sdRegistDataCompletion.getPolicyDetailByInsureds(request, body.getPolicyNo(),  body.getInsuredName(),
                    body.getInsuredCertifyNo(), null);
        }finally {
            request.getHeader().setUserCode(oldUserCode);
        }
        request.setPolicyDetail(policyDTO);
        return policyDTO;
    }


}
