/*
 * Handles a case-supplement request. dataCompletion requires a report number and at least one of
 * the major-case and special-medicine flags, and checks that the report number maps to a stored
 * request id. It then rewrites the audio URL list and takes a lock keyed on the caller and the
 * transaction. execute forwards the request to the core claims API and, if the reply head shows
 * success, uploads the audio files. beforeReturn hands the response back unchanged.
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
 * 水滴接口：案件信息补充
 *
 */
@Service
@Transactional
public class SDClaimCaseSupplyHandler implements BusinessHandler {
    /**
     * Not final because it is assigned in the static block at the end of the class; static
     * initialization runs before any instance exists, so execute always sees it set.
     */
    private static Logger log;
    @Autowired
    CoreSDClaimApi coreSdClaimApi;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;
    @Autowired
    SDRegistDataCompletion sdRegistDataCompletion;

    public SDClaimCaseSupplyHandler() {
    }

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        SDClaimNoticeRequestDTO sdClaimNoticeRequestDTO = request.getSdClaimCaseSupplyServiceRequest().getBody();
        if (ObjectUtil.isEmpty(sdClaimNoticeRequestDTO.getRegistNo())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案号不能" + ErrorCode.NOT_NULL.getMessage()).build();
        } else if (ObjectUtil.isEmpty(sdClaimNoticeRequestDTO.getMajorCaseFlag())
                && ObjectUtil.isEmpty(sdClaimNoticeRequestDTO.getSpecialMedicinesFlag())) {
            // Reached only when both flags are empty; one flag alone is enough, e.g. majorCaseFlag
            // set and specialMedicinesFlag null passes.
            throw ApisDataCompletionException.builder().errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("重大案件标识和特药标识不能同时" + ErrorCode.NOT_NULL.getMessage()).build();
        } else {
            // The report number must already be registered; an empty lookup result is rejected
            // with channel error ERR_C10006 rather than a NOT_NULL code.
            String requestId = this.apisBusiRequestRegistService.getRequestIdByRegistNo(sdClaimNoticeRequestDTO.getRegistNo());
            if (ObjectUtil.isEmpty(requestId)) {
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey()).message("报案号不存在").build();
            } else {
                // Only the first element is read: ["[a.mp3,,b.mp3]"] loses its brackets and splits
                // into a.mp3, an empty string and b.mp3, and any further elements are dropped. The
                // first element needs at least two characters for the substring bounds. The
                // ArrayList copy matters because Arrays.asList is fixed-size, and its removeIf
                // would throw as soon as it removed an entry.
                if (ObjectUtil.isNotEmpty(sdClaimNoticeRequestDTO.getAudioFileUrl())) {
                    // the first element holds the whole list as "[url1,url2,...]"; strip the brackets and split it
                    sdClaimNoticeRequestDTO.setAudioFileUrl(new ArrayList<>(Arrays
                            .asList(sdClaimNoticeRequestDTO
                            .getAudioFileUrl().get(0)
                            .substring(1, sdClaimNoticeRequestDTO.getAudioFileUrl().get(0).length() - 1)
                            .split(","))));

                    // Drops the empty pieces left by doubled or trailing commas, so the example
                    // keeps a.mp3 and b.mp3; pieces with surrounding spaces are kept as they are.
                    sdClaimNoticeRequestDTO.getAudioFileUrl().removeIf(Strings::isBlank);

                    sdClaimNoticeRequestDTO.getAudioFileUrl().removeIf(Objects::isNull);
                }
                // The lock key joins the head's trans type and trans ID with no separator, e.g.
                // type A and ID 01 give A01.
                this.sdRegistDataCompletion.lock(request.getHeader().getUserCode(), request.getSdClaimCaseSupplyServiceRequest().getHead().getTransType() + request.getSdClaimCaseSupplyServiceRequest().getHead().getTransID());
                return request;
            }
        }
    }

    @Override
    public StanderResponse execute(StanderRequest request) {
        TimeInterval timer = DateUtil.timer();
        StanderResponse standerResponse = this.coreSdClaimApi.caseSupply(request);
        // intervalRestart returns the milliseconds since the timer started and resets it.
        log.warn("访问理赔案件信息补充接口，用时 :{}", timer.intervalRestart());
        ResponseHeadDTO responseHead = standerResponse.getSdClaimOpenBillServiceResponse().getHead();
        // Upload happens only when the head exists, has no error code, has response code "1" and
        // the request still holds audio URLs after the cleanup in dataCompletion; otherwise the
        // core reply is returned without an upload.
        if (!ObjectUtil.isEmpty(responseHead) && ObjectUtil.isEmpty(responseHead.getErrorCode())
                && "1".equals(responseHead.getResponseCode())
                && !ObjectUtil.isEmpty(request.getSdClaimCaseSupplyServiceRequest().getBody().getAudioFileUrl())) {
            SDClaimNoticeRequestDTO sdClaimNoticeRequestDTO = request.getSdClaimCaseSupplyServiceRequest().getBody();
            this.sdRegistDataCompletion.uploadImage(sdClaimNoticeRequestDTO.getAudioFileUrl(), sdClaimNoticeRequestDTO.getRegistNo(),
                    request.getHeader().getUserCode(), request.getSdClaimCaseSupplyServiceRequest().getHead().getTransID(), "mp3");
        }

        return standerResponse;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        return response;
    }

    static {
        log = LoggerFactory.getLogger(SDClaimCaseSupplyHandler.class);
    }
}
