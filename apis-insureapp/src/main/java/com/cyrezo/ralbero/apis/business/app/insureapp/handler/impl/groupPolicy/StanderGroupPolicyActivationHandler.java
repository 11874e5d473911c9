/*
 * Handles activation of a group policy. dataCompletion passes the request through unchanged.
 * execute builds the activation submit request through the core insure API, marks it with business
 * type "P", posts it to the "policyConfirm" endpoint and returns the confirmation head with the
 * request's policy number. Unlike the correction handler, the submitted business number is left as
 * the builder set it. beforeReturn then copies the request's total premium into the body and sets
 * status "70", with no adjustment premium.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.groupPolicy;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyActivateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyActivateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyConfirmResult;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.common.utils.SpringContextHolder;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import com.cyrezo.ralbero.coreapi.insure.impl.CoreInsureApiImpl;

import java.math.BigDecimal;

/**
 * 团单保单激活处理
 */
public class StanderGroupPolicyActivationHandler implements BusinessHandler {

    @Override
    public StanderRequest dataCompletion(StanderRequest standerRequest) throws ApisBusinessException {
        // No validation is done, so a request without a business number still reaches execute.
        return standerRequest;
    }

    @Override
    public StanderResponse execute(StanderRequest standerRequest) throws ApisBusinessException {
        // Read from the request before submission; this value is what the response body reports.
        String policyNo = standerRequest.getPolicyActivateServiceRequest().getRequestBody().getBusinessNo();

        //类型转换
        CoreInsureApiImpl coreInsureApi = DataCompletionUtil.castToClass(CoreInsureApiImpl.class, SpringContextHolder.getBean(CoreInsureApi.class), false);
        // 组装保单激活请求并提交确认
        PolicySubmitRequest submitRequest = coreInsureApi.policyActivateRequestBeforeProcess(standerRequest);
        // The HTTP service is taken from the Spring context at call time rather than injected.
        HttpRequestService httpRequestService = SpringContextHolder.getBean(HttpRequestService.class);
        // Only the business type is changed; the business number stays as
        // policyActivateRequestBeforeProcess set it.
        submitRequest.getRequestBody().setBusinessType("P");
        // Sends to the "policyConfirm" endpoint with a null second argument. The reply must be
        // non-null, since its head is read below.
        PolicyConfirmResult policyConfirmResult = httpRequestService.convertAndSend("policyConfirm",
            null, submitRequest, PolicyConfirmResult.class);

        PolicyActivateResponse policyActivateResponse = PolicyActivateResponse.builder().build();
        // The confirmation head is passed through unchanged as the response head.
        policyActivateResponse.setResponseHead(policyConfirmResult.getResponseHead());
        PolicyActivateResponseDTO responseBody = PolicyActivateResponseDTO.builder().build();
        // The body carries only the policy number here; premium and status are added in
        // beforeReturn.
        responseBody.setBusinessNo(policyNo);
        policyActivateResponse.setResponseBody(responseBody);

        // The incoming header is echoed back in the response.
        return StanderResponse.builder()
                .header(standerRequest.getHeader())
                .policyActivateResponse(policyActivateResponse)
                .build();
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest standerRequest, StanderResponse standerResponse) throws ApisBusinessException {
        // premium and totalPremium both take the request's totalPremium, so 980.00 in gives 980.00
        // in both fields.
        BigDecimal totalPremium = standerRequest.getPolicyActivateServiceRequest().getRequestBody().getTotalPremium();
        standerResponse.getPolicyActivateResponse().getResponseBody().setTotalPremium(totalPremium);
        standerResponse.getPolicyActivateResponse().getResponseBody().setPremium(totalPremium);
        // The status is fixed at "70" regardless of the confirmation head.
        standerResponse.getPolicyActivateResponse().getResponseBody().setPolicyStatus("70");

        return standerResponse;
    }
}
