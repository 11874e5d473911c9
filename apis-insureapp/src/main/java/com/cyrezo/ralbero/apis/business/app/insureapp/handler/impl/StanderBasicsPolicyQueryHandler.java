/*
 * Validates a basic policy query, forwards it to the core insurance API, and screens the reply
 * before it goes back. dataCompletion rejects a missing sub-request, stamps a new request head and
 * requires the head, the body and the policy number; execute only delegates. beforeReturn throws
 * unless the reply is complete, carries app code "00" and lists at least one basic policy, and
 * otherwise returns the response unchanged.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BasicsPolicyQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 基础保单信息查询
 */
@Component
public class StanderBasicsPolicyQueryHandler implements BusinessHandler {

    @Autowired
    CoreInsureApi coreInsureApi;

    private static final String SUCCESS_FLAG = "00";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Tested before setRequestHead, so a missing sub-request yields ERR_N00001 rather than a
        // NullPointerException.
        if (ObjectUtil.isEmpty(request.getBasicsPolicyQueryRequest())) {
            throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N00001.getKey())
                    .message(ErrorNullValueCodeEnum.ERR_N00001.getValue()).build();
        }
        request.getBasicsPolicyQueryRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        requestCheck(request);
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Returned as received; beforeReturn decides whether it counts as a success.
        return coreInsureApi.basicsPolicyQuery(request);
    }

    /**
     * Head and body presence are checked first, so getRequestBody is only read once the body is
     * known to exist; both steps report ERR_N50001.
     */
    private void requestCheck(StanderRequest request) throws ApisBusinessException {
        HashMap<String, String> requestFields = new HashMap<>(8);
        requestFields.put("requestHead", "请求头");
        requestFields.put("requestBody", "请求体");
        BasicsPolicyQueryRequest basicsPolicyQueryRequest = request.getBasicsPolicyQueryRequest();
        // 校验请求头
        BaseApisParamUtil.checkFieldThrowExp(basicsPolicyQueryRequest, requestFields, ErrorNullValueCodeEnum.ERR_N50001);
        // 校验请求体
        HashMap<String, String> bodyFields = new HashMap<>(8);
        bodyFields.put("policyNo", "保单号");
        BaseApisParamUtil.checkFieldThrowExp(basicsPolicyQueryRequest.getRequestBody(), bodyFields, ErrorNullValueCodeEnum.ERR_N50001);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A reply missing any layer, head or body included, raises ERR_N00002.
        if (response == null || response.getBasicsPolicyQueryResponse() == null
        || response.getBasicsPolicyQueryResponse().getResponseHead() == null
        || response.getBasicsPolicyQueryResponse().getResponseBody() == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        ResponseHeadDTO responseHeadDTO = response.getBasicsPolicyQueryResponse().getResponseHead();
        if (!SUCCESS_FLAG.equals(responseHeadDTO.getAppCode())) {
            // Any app code other than "00" passes the core's message through under the channel
            // code ERR_C10751.
            throw new ApisBusinessException(responseHeadDTO.getAppMessage(), ChannelErrorCodeEnum.ERR_C10751.getKey());
        }
        // A successful app code with a null or empty basicsPolicy still fails, so an empty result
        // becomes ERR_C10014 rather than an empty success.
        if (ObjectUtil.isEmpty(response.getBasicsPolicyQueryResponse().getResponseBody().getBasicsPolicy())) {
            // 根据保单号没有找到保单
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10014.getValue(), ChannelErrorCodeEnum.ERR_C10014.getKey());
        }
        return response;
    }
}
