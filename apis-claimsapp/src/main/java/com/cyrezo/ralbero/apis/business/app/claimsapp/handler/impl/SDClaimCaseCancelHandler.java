/*
 * Cancels a claim case in the core claims system. dataCompletion checks the required cancel fields
 * and confirms that the registration number is known. It then reshapes the audio URL list and
 * takes a lock keyed on the user code and on the transaction type plus ID. execute calls the core
 * cancel API and, only when the core reports success, uploads the audio files as mp3.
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
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimNoticeRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreSDClaimApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 理赔案件注销接口
 */
@Service
@Transactional
public class SDClaimCaseCancelHandler implements BusinessHandler {

    private static Logger log = LoggerFactory.getLogger(SDClaimCaseCancelHandler.class);

    @Autowired
    CoreSDClaimApi coreSdClaimApi;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Autowired
    SDRegistDataCompletion sdRegistDataCompletion;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        SDClaimNoticeRequestDTO sdClaimNoticeRequestDTO = request.getSdClaimCaseCancelServiceRequest().getBody();
        // Registration number, cancel code and cancel reason are all mandatory; if any one is
        // missing, the request fails with NOT_NULL.
        if (ObjectUtil.isEmpty(sdClaimNoticeRequestDTO.getRegistNo()) || ObjectUtil.isEmpty(sdClaimNoticeRequestDTO.getCancelCode()) || ObjectUtil.isEmpty(sdClaimNoticeRequestDTO.getCancelReason())) {
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案号、注销原因代码和注销详细原因不能"+ErrorCode.NOT_NULL.getMessage())
                    .build();
        }
        // A registration number with no stored request ID counts as unknown and is rejected before
        // anything is locked or sent.
        String requestId = apisBusiRequestRegistService.getRequestIdByRegistNo(sdClaimNoticeRequestDTO.getRegistNo());
        if(ObjectUtil.isEmpty(requestId)){
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                    .message("报案号不存在")
                    .build();
        }

        if(ObjectUtil.isNotEmpty(sdClaimNoticeRequestDTO.getAudioFileUrl())){
            // The first list element is read as one bracketed, comma-separated string. Its first
            // and last characters are dropped and the rest is split on commas, so "[a.mp3,,b.mp3]"
            // becomes a.mp3 and b.mp3 once blank entries are removed. Any elements after the first
            // are discarded.
            sdClaimNoticeRequestDTO.setAudioFileUrl(new ArrayList<>(Arrays.asList(sdClaimNoticeRequestDTO.getAudioFileUrl().get(0).substring(1,sdClaimNoticeRequestDTO.getAudioFileUrl().get(0).length()-1).split(","))));
            sdClaimNoticeRequestDTO.getAudioFileUrl().removeIf(Strings::isBlank);
            sdClaimNoticeRequestDTO.getAudioFileUrl().removeIf(Objects::isNull);
        }

        /* 按交易类型和交易号加锁 */
        sdRegistDataCompletion.lock(request.getHeader().getUserCode(), request.getSdClaimCaseCancelServiceRequest().getHead().getTransType() + request.getSdClaimCaseCancelServiceRequest().getHead().getTransID());

        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) {
        // The timer measures only the core cancel call.
        TimeInterval timer = DateUtil.timer();

        // 调用核心接口
        StanderResponse standerResponse = coreSdClaimApi.caseCancel(request);
        // Elapsed milliseconds since the timer started before the core call.
        log.warn("访问理赔案件注销接口，用时 :{}", timer.intervalRestart());

        //核心注销成功后上传录音到核心
        ResponseHeadDTO responseHead = standerResponse.getSdClaimOpenBillServiceResponse().getHead();
        // Success means a head is present, it has no error code and its responseCode is "1".
        // Otherwise the response is returned without uploading and without raising an exception.
        if(ObjectUtil.isNotEmpty(responseHead) && ObjectUtil.isEmpty(responseHead.getErrorCode()) && "1".equals(responseHead.getResponseCode())){
            if(ObjectUtil.isNotEmpty(request.getSdClaimCaseCancelServiceRequest().getBody().getAudioFileUrl())){
                SDClaimNoticeRequestDTO sdClaimNoticeRequestDTO = request.getSdClaimCaseCancelServiceRequest().getBody();
                // The audio is filed under the registration number and transaction ID, with the
                // file type fixed to mp3.
                sdRegistDataCompletion.uploadImage(sdClaimNoticeRequestDTO.getAudioFileUrl(),sdClaimNoticeRequestDTO.getRegistNo(),request.getHeader().getUserCode(),request.getSdClaimCaseCancelServiceRequest().getHead().getTransID(),"mp3");
            }
        }

        return standerResponse;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        // Returns the core response unchanged.
        return response;
    }
}
