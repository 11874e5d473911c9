/*
 * Handles medical-invoice recognition feedback by checking that the nested request exists, setting
 * its transaction type, calling the core claims API and mapping a failing reply to an exception.
 * Unlike a full header rebuild, dataCompletion changes only transType and keeps the rest of the
 * caller's head. beforeReturn treats response code "0" as failure and every other code, including
 * null, as success.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreClaimsApi;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
public class StanderYlFpDiscernDataFeedBackHandler implements BusinessHandler {

    @Autowired
    CoreClaimsApi coreClaimsApi;

    @Autowired
    ApisBusinessService apisBusinessService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        if (ObjectUtil.isEmpty(request.getYlFpDiscernDataFeedbackRequest())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00001.getValue(),ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }

        // The caller must supply a head, since it is modified in place rather than created.
        request.getYlFpDiscernDataFeedbackRequest().getHead().setTransType("F002");

        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) {
        return coreClaimsApi.ylFpDiscernDataFeedBack(request);
    }

    @Override
    public  StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        if(ObjectUtil.isEmpty(response)) {
            throw new ApisBusinessException(ErrorCode.INTERACTION_ERR0R.getMessage(),ErrorCode.INTERACTION_ERR0R.getCode());
        }

        // String.valueOf(0) is "0". For example, code "0" with errorMessage "bad" throws "bad"
        // with the reply's errorCode. Code "0" with no message and errorCode "E1" throws the FAIL
        // message with "E1". With no errorCode either, it uses the FAIL code.
        if (String.valueOf(0).equals(response.getYlFpDiscernDataFeedbackResponse().getHead().getResponseCode())){
            if (StringUtils.isNotEmpty(response.getYlFpDiscernDataFeedbackResponse().getHead().getErrorMessage())){
                throw new ApisBusinessException(response.getYlFpDiscernDataFeedbackResponse().getHead().getErrorMessage(),response.getYlFpDiscernDataFeedbackResponse().getHead().getErrorCode());
            }else {
                throw new ApisBusinessException(ErrorCode.FAIL.getMessage(), StringUtils.isNotEmpty(response.getYlFpDiscernDataFeedbackResponse().getHead().getErrorCode())?response.getYlFpDiscernDataFeedbackResponse().getHead().getErrorCode():ErrorCode.FAIL.getCode());
            }
        }

        return response;
    }
}
