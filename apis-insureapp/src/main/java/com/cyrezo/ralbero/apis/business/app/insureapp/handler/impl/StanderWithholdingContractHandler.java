/*
 * Signs a withholding payment contract through the payment gateway. dataCompletion checks the two
 * required fields and sets the request head. It then resolves the policy number to its proposal
 * number through the channel order table and stores that number as businessNo. execute builds and
 * signs a gateway head, calls the gateway with the StanderRequest that carries it, and writes one
 * sign-up log row before returning or failing on a gateway result code. It does not write that row
 * when the call itself throws. The log relies on businessNo, so dataCompletion must run before
 * execute.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentContractServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.WithholdingContractRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentContractResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.WithholdingContractServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.WithholdingContractServiceResponseBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPaySignupLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPaySignupLogMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import com.cyrezo.ralbero.coreapi.payment.PaymentGatewayApi;
import com.sylarix.epay.sdk.EpaySign;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * 标准-支付签约
 */
public class StanderWithholdingContractHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderWithholdingContractHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    PaymentGatewayApi paymentGatewayApi;

    @Autowired
    ApisBusiChannelOrderMapper apisBusinessChannelOrderMapper;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    ApisBusiPaySignupLogMapper apisBusiPaySignupLogMapper;

    // 支付网关提供的支付私钥
    @Value("${paymentWithHold.privateKey}")
    private String privateKey;

    // 支付网关提供的支付公钥
    @Value("${paymentWithHold.publicKey}")
    private String publicKey;

    // 协议版本
    private static final String DEFAULT_VERSION = "1.0";

    /**
     * 接入系统编码
     */
    private static final String SYSTEM_CODE = "01";

    /**
     * validDate runs first so that an empty policy number is rejected before the database lookup.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        //校验必填项
        validDate(request);
        //补充头部
        request.getWithholdingContractRequest().setRequestHead(RequestHeadDTO.initRequestHead());

        // 根据保单号 获取投保单号
        QueryWrapper<ApisBusiChannelOrder> apisBusiChannelOrderQueryWrapper = new QueryWrapper();
        // Matches on the policy_no column. MyBatis-Plus selectOne expects at most one matching
        // row.
        apisBusiChannelOrderQueryWrapper.eq("policy_no",request.getWithholdingContractRequest().getRequestBody().getPolicyNo());
        ApisBusiChannelOrder order = apisBusinessChannelOrderMapper.selectOne(apisBusiChannelOrderQueryWrapper);
        // A policy number with no channel order stops the flow with ERR_C10669.
        if (ObjectUtil.isEmpty(order)) {
            throw  new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10669.getValue(), ChannelErrorCodeEnum.ERR_C10669.getKey());
        }
        // The proposal number becomes businessNo, which execute later writes into the sign-up log.
        request.getWithholdingContractRequest().getRequestBody().setBusinessNo(order.getProposalNo());
        return request;
    }


    /**
     * 验证请求报文
     * @param request
     * @throws ApisBusinessException
     */
    public void validDate(StanderRequest request) throws ApisBusinessException{

        // Each check fills the "##" placeholder of the ERR_C10008 template with the field label.
        // The success URL is checked first, so only the first missing field is reported.
        WithholdingContractRequestDTO dto = request.getWithholdingContractRequest().getRequestBody();
        // 验证商户前台通知URL
        if (StringUtils.isEmpty(dto.getSuccessUrl())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                    .replace("##", "【商户前台通知URL】")
                    , ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (StringUtils.isEmpty(dto.getPolicyNo())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                    .replace("##", "【保单号】")
                    , ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException{

        WithholdingContractServiceResponse response = WithholdingContractServiceResponse.builder().build();
        WithholdingContractServiceResponseBodyDTO bodyDTO = WithholdingContractServiceResponseBodyDTO.builder().build();


        //需支付网关补充报文头部信息
            PaymentGatewayRequestHeadDTO head = PaymentGatewayRequestHeadDTO.builder().build();
            // The head gets a fixed message type, protocol version and system code, plus the
            // current time in milliseconds from hutool DateUtil.current().
            head.setMsgtype("JDTrade");
            head.setVersion(DEFAULT_VERSION);
            head.setSystemCode(SYSTEM_CODE);
            head.setTimestamp(String.valueOf(DateUtil.current()));
            // The sign is set to an empty string rather than left null, so fastjson keeps the
            // field in the map that gets signed.
            head.setSign("");
            // Head and body go through a JSON round trip to become field maps, which is the form
            // requestSign takes.
            Map<String, Object> headMap = JSON.parseObject(JSON.toJSONString(head));
            Map<String, Object> bodyMap = JSON.parseObject(JSON.toJSONString(request.getWithholdingContractRequest().getRequestBody()));

            // 创建sdk实例
            EpaySign epaySignClient = EpaySign.newInstance(publicKey, privateKey, false);
            // 请求签名,返回签名信息
            String content = epaySignClient.requestSign(headMap, bodyMap);

            log.warn("支付网关，获取订单信息，" + " 请求参数sign：{}", content);
            // The signature is stored only after signing, so the signed head carried the empty
            // sign value.
            head.setSign(content);

        // 组装成支付的参数
        PaymentContractServiceRequest req = PaymentContractServiceRequest.builder().build();
        req.setHead(head);
        req.setBody(request.getWithholdingContractRequest().getRequestBody());
        // paymentContract receives the whole StanderRequest, so the gateway request must be stored
        // on it first.
        request.setPaymentContractServiceRequest(req);

        // 调用核心支付签约接口
        PaymentContractResponse resp = null;
        // Any exception from the gateway call becomes ERR_B40002 with its fixed message. The cause
        // is not passed on, and no sign-up log row is written on this path.
        try {
            log.warn("调用支付核心核心接口请求：{}",JSON.toJSONString(request));
            resp = paymentGatewayApi.paymentContract(request);
            log.warn("调用核心接口返回：{}", JSON.toJSONString(resp));
        } catch (Exception e) {
            log.error("支付网关，调用核心支付代扣签约接口报错，业务号{}", request.getWithholdingContractRequest().getRequestBody().getPolicyNo());
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B40002.getValue(), ErrorBisCodeEnum.ERR_B40002.getKey());
        }

        //保存返回结果
        ApisBusiPaySignupLog apisBusiPaySignupLog = new ApisBusiPaySignupLog();
        apisBusiPaySignupLog.setBusinessNo(request.getWithholdingContractRequest().getRequestBody().getBusinessNo());
        // The numeric result code is stored as text, for example 0 becomes "0".
        apisBusiPaySignupLog.setResultCode(String.valueOf(resp.getHead().getCode()));
        // Any code other than 0 counts as a failure. The gateway message is used when non-empty,
        // otherwise the ERR_B40002 text, and the log row is saved before the exception is thrown.
        if (resp != null && 0L != resp.getHead().getCode()) {
            log.error("支付网关，调用核心支付代扣签约接口报错，业务号{},错误信息:{}", request.getWithholdingContractRequest().getRequestBody().getPolicyNo(), resp.getHead().getMessage());
            String message = ErrorBisCodeEnum.ERR_B40002.getValue();
            if (StrUtil.isNotEmpty(resp.getHead().getMessage())) {
                message = resp.getHead().getMessage();
            }
            apisBusiPaySignupLog.setMsg(message);
            // 保存结果
            apisBusiPaySignupLogMapper.insert(apisBusiPaySignupLog);
            throw new ApisBusinessException(message, ErrorBisCodeEnum.ERR_B40002.getKey());
        }

        // 保存结果
        apisBusiPaySignupLog.setMsg(resp.getHead().getMessage());
        apisBusiPaySignupLog.setPayApplyNo(resp.getBody().getPayApplyNo());
        apisBusiPaySignupLog.setOutTradeNo(resp.getBody().getOutTradeNo());
        apisBusiPaySignupLog.setRequestUrl(resp.getBody().getRequestUrl());
        apisBusiPaySignupLogMapper.insert(apisBusiPaySignupLog);

        // Properties with matching names are copied from the gateway body into the channel
        // response body.
        BeanUtils.copyProperties(resp.getBody(), bodyDTO);
        response.setBody(bodyDTO);

        return StanderResponse.builder()
                .header(request.getHeader())
                .withholdingContractServiceResponse(response)
                .build();
    }

}
