/*
 * Signs up a renewal payment contract with the payment gateway and records the signed contract.
 * dataCompletion stamps a timestamp, fills the contract display name from a channel order or a
 * policy detail lookup, then signs the head and body with the configured private key. execute
 * sends the signed request to PaymentGatewayApi. beforeReturn accepts the reply only when its head
 * code equals ModelConstants.INT_VALUE_NO and saves an ApisBusiPayContract row in that case; any
 * other code becomes an exception.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.PaymentServiceImpl;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayChannelDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.RenewalContractRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayContract;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPayContractService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.payment.PaymentGatewayApi;
import com.sylarix.epay.sdk.EpaySign;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class StanderRenewalContractHandler implements BusinessHandler {

    private static final Logger log = LoggerFactory.getLogger(StanderRenewalContractHandler.class);

    @Autowired
    PaymentGatewayApi paymentGatewayApi;
    /**
     * Key handed to EpaySign for request signing, read from the payment.privateKey property.
     */
    @Value("${payment.privateKey}")
    private String privateKey;
    @Autowired
    ApisBusiPayContractService apisBusiPayContractService;
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisBusinessService apisBusinessService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // 参数校验
        if (ObjectUtil.isEmpty(request.getRenewalContractRequest())) {
            // A missing renewal contract request fails early, before its head is dereferenced
            // below.
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00001.getValue(), ErrorNullValueCodeEnum.ERR_N00001.getKey());
        }
        PaymentGatewayRequestHeadDTO head = request.getRenewalContractRequest().getHead();
        // 签名设置
        head.setTimestamp(String.valueOf(DateUtil.current()));
        // 核心获取缴费项目信息
        completionContractDisplayAccount(request);
        // Head and body are turned into maps only after the timestamp and display account are set,
        // so the signature covers both; any field changed after this point is not covered by the
        // sign.
        Map<String, Object> headMap = JSON.parseObject(JSON.toJSONString(head));
        Map<String, Object> bodyMap = JSON.parseObject(JSON.toJSONString(request.getRenewalContractRequest().getBody()));
        EpaySign epaySignClient = EpaySign.newInstance(null, privateKey, false);
        String sign = epaySignClient.requestSign(headMap, bodyMap);
        // The sign is written onto the head after signing, so it is not part of the head map that
        // was signed.
        head.setSign(sign);
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        return paymentGatewayApi.renewalContract(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A null response or a missing renewal contract response yields ERR_N00002. The contract
        // record is saved only on the success code, so a failed signing leaves no row behind.
        if (ObjectUtil.isEmpty(response) || ObjectUtil.isEmpty(response.getRenewalContractResponse())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        } else if (ModelConstants.INT_VALUE_NO.intValue() == response.getRenewalContractResponse().getHead().getCode()) {
            savePayContractRecord(request, response);
            return response;
        } else {
            // The gateway's own head message and code are rethrown, with the numeric code
            // converted to a string.
            throw new ApisBusinessException(response.getRenewalContractResponse().getHead().getMessage(), String.valueOf(response.getRenewalContractResponse().getHead().getCode()));
        }
    }

    /**
     * 保存合同签订记录
     *
     * @param request
     * @param response
     */
    private void savePayContractRecord(StanderRequest request, StanderResponse response) {
        RenewalContractRequest renewalContractRequest = request.getRenewalContractRequest();
        String payMethod = request.getRenewalContractRequest().getBody().getPayMethod();
        // The request's pay method is translated through PaymentServiceImpl.peyMethodMap, and an
        // unmapped method becomes null. That mapped value drives both isMobile and the stored
        // payment method.
        payMethod = PaymentServiceImpl.peyMethodMap.get(payMethod);
        //保存签约记录
        Boolean isMobile = PaymentServiceImpl.isMobile(PaymentGatewayChannelDTO.builder().paymentMethod(payMethod).build());
        ApisBusiPayContract apisBusiPayContract = new ApisBusiPayContract();
        apisBusiPayContract.setAgencyCode(request.getHeader().getChannelCode());
        apisBusiPayContract.setPaymentMethod(payMethod);
        apisBusiPayContract.setContractCode(response.getRenewalContractResponse().getBody().getContractCode());
        // The mobile flag is stored as the string "1" or "0" rather than as a boolean.
        apisBusiPayContract.setIsMobile(isMobile ? "1" : "0");
        // Every record written here is tagged business type "RC". It also carries the policy
        // number as its business number, plus the caller's return URL and third-party callback
        // URL.
        apisBusiPayContract.setBusinessType("RC");
        apisBusiPayContract.setBusinessNo(renewalContractRequest.getBody().getBusinessNo());
        apisBusiPayContract.setContractReturnUrl(renewalContractRequest.getBody().getReturnUrl());
        apisBusiPayContract.setContractNotifyUrl(renewalContractRequest.getBody().getThirdContractCallUrl());
        apisBusiPayContractService.saveOrUpdate(apisBusiPayContract);

    }

    /**
     * 渠道缴费续期签约项目名称
     *
     * @param request
     */
    private void completionContractDisplayAccount(StanderRequest request) throws ApisBusinessException {
        // The body's business number serves as the policy number for both the channel order lookup
        // and the policy detail query.
        String policyNo = request.getRenewalContractRequest().getBody().getBusinessNo();
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("policy_no", policyNo);
        // Passing false makes getOne return one row without throwing when several orders match the
        // policy.
        ApisBusiChannelOrder apisBusiChannelOrder = (ApisBusiChannelOrder) apisBusiChannelOrderService.getOne(queryWrapper, false);
        // Starts empty, so the display account is set to an empty string when neither source
        // yields a name.
        String rationName = "";
        // 根据订单查询
        if (ObjectUtil.isNotEmpty(apisBusiChannelOrder)) {
            rationName = apisBusiChannelOrder.getPlanName();
        } else {
            // 保单详情查询
            PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
            // The policy detail request borrows the debit note request's head only when one is
            // present; otherwise its head is left as the builder made it.
            if (ObjectUtil.isNotEmpty(request.getDebitNoteRequest())) {
                policyDetailServiceRequest.setRequestHead(request.getDebitNoteRequest().getRequestHead());
            }
            PolicyDetailRequestDTO requestBody = PolicyDetailRequestDTO.builder().build();
            requestBody.setPolicyNo(policyNo);
            requestBody.setBusinessNature2("all");
            requestBody.setOperateCode(request.getHeader().getUserCode());
            policyDetailServiceRequest.setRequestBody(requestBody);
            // The detail request is stored on the shared StanderRequest, so it stays attached
            // after this method returns. The "policyDetail" business is then run through
            // ApisBusinessService.
            request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
            StanderResponse policyDetail = apisBusinessService.execute("policyDetail", request);
            // Only status 1 is accepted, and the name is taken from the first coverage item's
            // goods name.
            if (ObjectUtil.isNotEmpty(policyDetail) &&
                    1 == policyDetail.getPolicyDetailResponse().getResponseHead().getStatus()) {
                        rationName = policyDetail.getPolicyDetailResponse().getResponseBody().getPolicy().getCoverage().getItemList().get(0).getGoodsName();}
        }
        request.getRenewalContractRequest().getBody().setContractDisplayAccount(rationName);
    }
}
