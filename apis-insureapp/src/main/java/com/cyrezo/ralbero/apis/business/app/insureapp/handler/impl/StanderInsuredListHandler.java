/*
 * Queries the insured-person list through the core insurance API. dataCompletion sets a fresh
 * request head with consumer ID "ECIF" and validates the request under the key
 * "insuredIdvListQueryRequest". execute sends the request to insuredIdvListQueryService, validates
 * the reply under "insuredIdvListQueryResponse" and returns it as it is.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description 被保人清单查询
 */
public class StanderInsuredListHandler implements BusinessHandler {

    /**
     * Performs the actual insured-list query; this handler only prepares and checks its input and
     * output.
     */
    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * 请求方标识
     */
    private static final String CONSUMER_ID = "ECIF";
    /**
     * 被保人清单请求
     */
    private static final String INSUREDIDV_LIST_QUERY_REQUEST = "insuredIdvListQueryRequest";
    /**
     * 被保人清单响应
     */
    private static final String INSUREDIDV_LIST_QUERY_RESPONSE = "insuredIdvListQueryResponse";

    /**
     * 初始化请求报文
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // 初始化域
        request.getInsuredIdvListQueryRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // This must follow setRequestHead, because that call installs a new head object and would
        // discard a consumer ID set earlier.
        request.getInsuredIdvListQueryRequest().getRequestHead().setConsumerID(CONSUMER_ID);
        // 数据验证
        BaseApisParamUtil.verificationRequest(request, INSUREDIDV_LIST_QUERY_REQUEST);

        // Validation runs on the already completed head, so the consumer ID is in place when it is
        // checked.
        return request;
    }

    /**
     * 调用核心接口,查询被保人清单
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // 调用被保人清单接口
        StanderResponse insuredIdvListQueryResponse = coreInsureApi.insuredIdvListQueryService(request);
        // 响应报文验证
        BaseApisParamUtil.verificationResponse(insuredIdvListQueryResponse, INSUREDIDV_LIST_QUERY_RESPONSE);
        // The core API's response is returned as it is, so its header comes from the core call
        // rather than from the request.
        return insuredIdvListQueryResponse;
    }
}
