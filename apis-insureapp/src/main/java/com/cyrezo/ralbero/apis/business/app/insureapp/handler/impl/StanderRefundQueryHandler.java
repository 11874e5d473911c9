/*
 * Answers a refund-confirmation query for one policy number by forwarding it to the core insurance
 * system. dataCompletion runs first: it stamps a fresh business key, rejects a blank policy number
 * through verifyNull, then has ExaminatInfomationUtil check the policy against the caller's user
 * code. execute then reads the same policy number from the original refund query request. It sends
 * a core request carrying only that number and returns the core's response body under the caller's
 * own header.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.lang.UUID;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ExaminatInfomationUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundConfirmQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundQueryRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundConfirmQueryResponseVo;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderRefundQueryHandler implements BusinessHandler {


    private Logger log = LoggerFactory.getLogger(StanderRefundQueryHandler.class);

    @Autowired
    private CoreInsureApi coreInsureApi;

    @Autowired
    private ExaminatInfomationUtil examinatInfomationUtil;

    /**
     * The order matters here: verifyNull runs before the policy check, so a blank policy number
     * fails with the null-value error and never reaches verifPolicy. The business key is a hutool
     * UUID with its hyphens removed, which leaves 32 hex characters.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        //设置businessKey
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-",""));
        //验证核心非空
        verifyNull(request);
        //验证保单信息
        examinatInfomationUtil.verifPolicy(request, request.getOriginalRefundQuerytRequest().getPolicyNo(),request.getHeader().getUserCode());

        return request;
    }

    /**
     * Reads the policy number again without checking it, so it depends on dataCompletion having
     * already rejected a blank one.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        //取保单号
        String policyNo=request.getOriginalRefundQuerytRequest().getPolicyNo();

        // Each call builds a new core request with a freshly initialised head instead of reusing
        // the caller's header.
        PolicyRefundConfirmQueryRequest policyRefundQueryRequest=new PolicyRefundConfirmQueryRequest();
        //设置请求头
        policyRefundQueryRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        PolicyRefundQueryRequestBodyDTO bodyDTO=PolicyRefundQueryRequestBodyDTO.builder().build();
        //设置退保单号
        bodyDTO.setPolicyNo(policyNo);
        policyRefundQueryRequest.setRefundQueryBody(bodyDTO);

        //核心退保退请求
        RefundConfirmQueryResponseVo responseVo=coreInsureApi.refundQueryConfirm(policyRefundQueryRequest);

        // A null or empty core result becomes the ERR_N00002 data-completion error instead of a
        // response built around nothing.
        if(ObjectUtils.isEmpty(responseVo)){
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorNullValueCodeEnum.ERR_N00002.getKey())
                    .message(ErrorNullValueCodeEnum.ERR_N00002.getValue())
                    .build();
        }

        //构造返回结果
        StanderResponse response=StanderResponse.builder()
                .header(request.getHeader())
                .responseBody(responseVo.getResponseBody())
                .build();

        return response;
    }

    @Override
    public void verifyNull(StanderRequest request) throws ApisBusinessException {
        //取保单号
        String policyNo=request.getOriginalRefundQuerytRequest().getPolicyNo();


        // StringUtils.isBlank rejects null, empty and whitespace-only numbers alike, so a value of
        // three spaces fails here with ERR_N90003.
        if(StringUtils.isBlank(policyNo)){
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorNullValueCodeEnum.ERR_N90003.getKey())
                    .message(ErrorNullValueCodeEnum.ERR_N90003.getValue())
                    .build();
        }

    }
}
