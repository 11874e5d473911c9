/*
 * Handles activation of a group policy correction. dataCompletion rejects a request whose business
 * number is empty. execute builds an activation submit request through the core insure API,
 * re-keys it to the apply number with business type "E", posts it to the "policyConfirm" endpoint
 * and wraps the returned head together with the original policy number. beforeReturn then adds
 * premiums taken from the incoming request and a fixed status "70". It reads the response body
 * that execute creates, so it only works on a response produced by execute.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.groupPolicy;

import cn.hutool.core.util.StrUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPolicyDetailHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyActivateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyActivateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyConfirmResult;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.common.utils.SpringContextHolder;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import com.cyrezo.ralbero.coreapi.insure.impl.CoreInsureApiImpl;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 团单批改激活处理
 */
public class StanderGroupCorrectActivationHandler implements BusinessHandler {
    private static Logger log = LoggerFactory.getLogger(StanderGroupCorrectActivationHandler.class);

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    StanderPolicyDetailHandler standerPolicyDetailHandler;

    @Autowired
    ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;

    @Autowired
    ApisBusinessService apisBusinessService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Override
    public StanderRequest dataCompletion(StanderRequest standerRequest) throws ApisBusinessException {
        // The request's business number is treated as the policy number.
        String policyNo = standerRequest.getPolicyActivateServiceRequest().getRequestBody().getBusinessNo();
        // StrUtil.isEmpty treats null and "" alike, so both raise ERR_C10406. The exception takes
        // the enum value first and its key second.
        if (StrUtil.isEmpty(policyNo)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10406.getValue(), ChannelErrorCodeEnum.ERR_C10406.getKey());
        }
        return standerRequest;
    }

    @Override
    public StanderResponse execute(StanderRequest standerRequest) throws ApisBusinessException {
        // Both numbers are captured before the submit request is built: applyNo is what gets
        // submitted, while policyNo is what the caller gets back.
        String applyNo = standerRequest.getPolicyActivateServiceRequest().getRequestBody().getApplyNo();
        String policyNo = standerRequest.getPolicyActivateServiceRequest().getRequestBody().getBusinessNo();
        //类型转换
        CoreInsureApiImpl coreInsureApi = DataCompletionUtil.castToClass(CoreInsureApiImpl.class, SpringContextHolder.getBean(CoreInsureApi.class), false);
        // 组装保单激活请求
        PolicySubmitRequest submitRequest = coreInsureApi.policyActivateRequestBeforeProcess(standerRequest);

        // The HTTP service is looked up from the Spring context at call time, like the core API
        // bean above.
        HttpRequestService httpRequestService = SpringContextHolder.getBean(HttpRequestService.class);

        // 以投保单号提交，业务类型为E
        submitRequest.getRequestBody().setBusinessNo(applyNo);
        submitRequest.getRequestBody().setBusinessType("E");
        // Posts the adjusted submit request to the "policyConfirm" endpoint, passing null as the
        // second argument, and maps the reply to PolicyConfirmResult. The result must be non-null,
        // because its response head is read next.
        PolicyConfirmResult policyConfirmResult = httpRequestService.convertAndSend(
            "policyConfirm",
            null, submitRequest, PolicyConfirmResult.class);

        //组织返回参数
        PolicyActivateResponse policyActivateResponse = PolicyActivateResponse.builder().build();
        // The head from the core system is passed through unchanged, so its result codes reach the
        // caller as-is.
        policyActivateResponse.setResponseHead(policyConfirmResult.getResponseHead());
        PolicyActivateResponseDTO responseBody = PolicyActivateResponseDTO.builder().build();
        // The body echoes the policy number rather than the submitted apply number. Premiums and
        // status are filled in later by beforeReturn.
        responseBody.setBusinessNo(policyNo);
        policyActivateResponse.setResponseBody(responseBody);

        // The request header is copied into the response so the caller can match reply to request.
        return StanderResponse.builder()
                .header(standerRequest.getHeader())
                .policyActivateResponse(policyActivateResponse)
                .build();
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest standerRequest, StanderResponse standerResponse) throws ApisBusinessException {
        // Premiums come from the incoming request, not from the confirmation result.
        BigDecimal totalPremium = standerRequest.getPolicyActivateServiceRequest().getRequestBody().getTotalPremium();
        BigDecimal adjustmentPremium = standerRequest.getPolicyActivateServiceRequest().getRequestBody().getAdjustmentPremium();
        standerResponse.getPolicyActivateResponse().getResponseBody().setAdjustmentPremium(adjustmentPremium);
        standerResponse.getPolicyActivateResponse().getResponseBody().setTotalPremium(totalPremium);
        // premium mirrors totalPremium. For example, totalPremium 1200.00 with adjustmentPremium
        // 150.00 returns premium 1200.00, totalPremium 1200.00 and adjustmentPremium 150.00.
        standerResponse.getPolicyActivateResponse().getResponseBody().setPremium(totalPremium);
        // The status is set to "70" whatever head policyConfirm returned.
        standerResponse.getPolicyActivateResponse().getResponseBody().setPolicyStatus("70");

        return standerResponse;
    }

}
