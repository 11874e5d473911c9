/*
 * Validates a claim survey launch request, forwards it to the core survey call and post-processes
 * what comes back. dataCompletion checks that the request and its survey service request, body and
 * head are present. It then confirms that the claim exists by running a one-row claim list query
 * built from the registration number and policy number. beforeReturn accepts only a response head
 * whose code is "1". It stamps the body with a fixed company id and a freshly generated
 * 32-character id, then records that id against the registration number; a failure in that write
 * is only logged.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDRegistDataCompletion;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimQueryInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsQueryApi;
import com.cyrezo.ralbero.coreapi.claims.CoreSDClaimApi;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 理赔调查发起
 */
public class SDClaimSurveyHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(SDClaimSurveyHandler.class);
    @Autowired
    CoreSDClaimApi coreSdClaimApi;

    @Autowired
    SDRegistDataCompletion sdRegistDataCompletion;

    @Autowired
    private CoreClaimsQueryApi coreClaimsQueryApi;

    @Autowired
    private ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // intervalRestart returns the milliseconds elapsed and resets the timer, so each of the
        // two log lines reports only its own stage.
        TimeInterval timer = DateUtil.timer();
        // These checks must run before verifyClaimNo, which reads the head and body without any
        // null checks of its own.
        checkRequestHeadBody(request);
        verifyNotNull(request);

        log.warn("前置请求体判空，用时 :{}", timer.intervalRestart());
        //验证是否存在案件
        verifyClaimNo(request);
        //数据补全
        dataCompletionClaimOpenBillRequestDTO(request);

        log.warn("数据补全，用时 :{}", timer.intervalRestart());
        return request;
    }

    @Override
    public StanderResponse execute (StanderRequest request) throws ApisBusinessException {
        // The core response is returned unchecked here; the success and shape checks happen in
        // beforeReturn.
        return coreSdClaimApi.sdClaimSurvey(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // Each level is checked before the next is read, and a gap at any level is reported with
        // the generic interaction error code and message.
        if (ObjectUtil.isEmpty(response)
                || ObjectUtil.isEmpty(response.getSdClaimOpenBillServiceResponse())
                || ObjectUtil.isEmpty(response.getSdClaimOpenBillServiceResponse().getHead())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.INTERACTION_ERR0R.getCode() ).message(ErrorCode.INTERACTION_ERR0R.getMessage()).build();
        }
        // Any response code other than "1", including null, is rethrown with the error code and
        // message that the core sent.
        if (!"1".equals(response.getSdClaimOpenBillServiceResponse().getHead().getResponseCode())){
            throw ApisDataCompletionException.builder().errorCode(response.getSdClaimOpenBillServiceResponse().getHead().getErrorCode() ).message(response.getSdClaimOpenBillServiceResponse().getHead().getErrorMessage()).build();
        }
        ClaimOpenBillServiceResponseDTO claimOpenBillServiceResponseDTO = response.getSdClaimOpenBillServiceResponse().getBody();
        if (ObjectUtil.isNotEmpty(claimOpenBillServiceResponseDTO)) {
            // The fixed company id is set only when the body is non-empty; otherwise the body is
            // left as it is.
            claimOpenBillServiceResponseDTO.setInsCompanyId("ALCX20210205");
        }

        //生成调查唯一ID
        String inspectUniqueId= UUID.fastUUID().toString().replaceAll("-", "");
        // The id comes from a UUID with its four hyphens removed, giving 32 hex characters. It is
        // generated and stored even when the body is null, in which case the response does not
        // carry it.
        if (claimOpenBillServiceResponseDTO != null) {
            claimOpenBillServiceResponseDTO.setInspectUniqueId(inspectUniqueId);
        }
        //按报案号将调查唯一ID写入流水
        try {
            // Catching every exception means a storage failure never fails the call, and the
            // response is still returned.
            apisBusiRequestRegistService.updateInspectUniqueId(request.getSdClaimSurveyServiceRequest().getBody().getRegistNo(),inspectUniqueId);
        }catch (Exception e){
            log.error("理赔调查发起，更新报案号 {},调查唯一ID {}出错！",request.getSdClaimSurveyServiceRequest().getBody().getRegistNo(),inspectUniqueId,e);
        }
        return response;
    }

    /**
     * Each check reads a field of the object checked just before it, so the order is head-to-tail.
     * The message names the part that is missing.
     */
    private void checkRequestHeadBody(StanderRequest request) throws ApisDataCompletionException {
        sdRegistDataCompletion.judgeNotNull(request, "请求报文 " + ErrorCode.NOT_NULL.getMessage());
        sdRegistDataCompletion.judgeNotNull(request.getSdClaimSurveyServiceRequest(), "请求 " + ErrorCode.NOT_NULL.getMessage());
        sdRegistDataCompletion.judgeNotNull(request.getSdClaimSurveyServiceRequest().getBody(), "请求体[body] " + ErrorCode.NOT_NULL.getMessage());
        sdRegistDataCompletion.judgeNotNull(request.getSdClaimSurveyServiceRequest().getHead(), "请求头[head] " + ErrorCode.NOT_NULL.getMessage());
    }

    private void dataCompletionClaimOpenBillRequestDTO(StanderRequest request) {

    }

    private void verifyNotNull(StanderRequest request) {

    }

    /**
     * Builds a claim list query in which only existence matters, which is why the page size is 1.
     * The query head uses the current time, the caller's user code and transaction type "0007".
     */
    private void verifyClaimNo(StanderRequest request)throws ApisBusinessException {
        RequestHeadDTO thisHead = new RequestHeadDTO();
        thisHead.setTransDate(new Date());
        thisHead.setUser(request.getHeader().getUserCode());
        thisHead.setTransType("0007");

        ClaimQueryInfoDTO claimQueryInfoDTO = new ClaimQueryInfoDTO();
        //请求体 请求参数- 报案号
        claimQueryInfoDTO.setRegistNo(request.getSdClaimSurveyServiceRequest().getBody().getRegistNo());
        //请求体 请求参数 _保单号
        claimQueryInfoDTO.setPolicyNo(request.getSdClaimSurveyServiceRequest().getBody().getPolicyNo());

        claimQueryInfoDTO.setPageSize(1);

        ClaimListQueryServiceRequest thisClaimListQueryServiceRequest = new ClaimListQueryServiceRequest(thisHead, claimQueryInfoDTO);
        // The query request is stored on the shared request object, so it reaches claimsQuery and
        // stays attached to the request afterwards.
        request.setClaimListQueryServiceRequest(thisClaimListQueryServiceRequest);
        StanderResponse claimListResponse = coreClaimsQueryApi.claimsQuery(request);
        //查询结果为空
        if (claimListResponse.getClaimListQueryResponse() == null
                || claimListResponse.getClaimListQueryResponse().getBody() == null
                || ObjectUtil.isEmpty(claimListResponse.getClaimListQueryResponse().getBody().getClaimInfoList())) {
            // A missing response, a missing body or an empty claim list all end here with the
            // business code "404".
            throw new ApisBusinessException("查询不到该案件，请核实案件是否存在","404");
        }
    }
}
