/*
 * Handles the case bar code supplement request as a business handler. dataCompletion rejects a
 * body without a report number, and execute forwards the whole request to
 * CoreClaimsApi.caseBarCode. execute turns an empty reply or a head response code of "0" into an
 * ApisBusinessException, and beforeReturn hands the response back untouched. No state is shared
 * between calls apart from the injected services.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.caseBarCode.CaseBarCodeRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 条形码补充接口
 * </p>
 *
 */
@Service
public class StanderClaimBarCodeHandler implements BusinessHandler {
    private static Logger log = LoggerFactory.getLogger(StanderClaimBarCodeHandler.class);

    @Autowired
    CoreClaimsApi coreClaimsApi;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    /**
     * Only the report number is required here; no defaults are filled and the request is returned
     * unchanged.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        // The service request and its body are read without null checks, so if either is missing a
        // NullPointerException is thrown here instead of the NOT_NULL error.
        CaseBarCodeRequestDTO dto = request.getCaseBarCodeServiceRequest().getBody();

        // ObjectUtil.isEmpty counts both null and an empty string as missing, so a report number
        // of "" is rejected just like null.
        if (ObjectUtil.isEmpty(dto.getRegistNo())) {
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案号" + ErrorCode.NOT_NULL.getMessage())
                    .build();
        }
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // A per-call timer is started so the logged milliseconds cover only the caseBarCode call.
        TimeInterval timer = DateUtil.timer();
        StanderResponse standerResponse = coreClaimsApi.caseBarCode(request);
        // intervalRestart returns the elapsed milliseconds and resets the timer.
        log.warn("条形码补充接口，用时 :{}",timer.intervalRestart());
        // A null or empty response is reported as an interaction error.
        if(ObjectUtil.isEmpty(standerResponse)){
            throw new ApisBusinessException(ErrorCode.INTERACTION_ERR0R.getMessage(), ErrorCode.INTERACTION_ERR0R.getCode());
        }
        // Only the exact string "0" is a failure; any other code, including null, falls through to
        // the return, while a missing service response or head here throws a NullPointerException.
        if(String.valueOf(0).equals(standerResponse.getCaseBarCodeServiceResponse().getHead().getResponseCode())){
            // With no error message the generic FAIL message is used, keeping the core's error
            // code if one was sent, otherwise the FAIL code.
            if (StringUtils.isEmpty(standerResponse.getCaseBarCodeServiceResponse().getHead().getErrorMessage())){
                throw new ApisBusinessException(ErrorCode.FAIL.getMessage(),
                        !StringUtils.isEmpty(standerResponse.getCaseBarCodeServiceResponse().getHead().getErrorCode())?
                                standerResponse.getCaseBarCodeServiceResponse().getHead().getErrorCode():ErrorCode.FAIL.getCode());
            }
            // When a message is present, the core's message and error code are passed on as they
            // are, even if the code is empty.
            throw new ApisBusinessException(standerResponse.getCaseBarCodeServiceResponse().getHead().getErrorMessage(),
                    standerResponse.getCaseBarCodeServiceResponse().getHead().getErrorCode());

        }
        return standerResponse;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        // No post-processing is done, so callers receive exactly what execute returned.
        return response;
    }
}
