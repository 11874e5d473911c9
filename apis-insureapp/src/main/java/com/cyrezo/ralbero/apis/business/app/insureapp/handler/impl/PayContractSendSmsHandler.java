/*
 * Asks the payment gateway to resend the contract-signing SMS for a policy. dataCompletion first
 * checks that the body carries policyNo, appliName and amount. It then loads the policy without
 * insureds through DataCompletionUtil and requires the body's applicant name to match the policy's
 * first applicant client. Finally it builds a signed gateway head. execute passes the completed
 * request to PaymentGatewayApi.payContractSendMsg. beforeReturn turns a missing response head or a
 * non-matching head code into an ApisBusinessException.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.payment.PaymentGatewayApi;
import com.sylarix.epay.sdk.EpaySign;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * @ClassName PayContractSendSmsHandler
 * @Description 通知收付补发签约短信接口
 */
public class PayContractSendSmsHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(PayContractSendSmsHandler.class);
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    @Autowired
    private PaymentGatewayApi paymentGatewayApi;
    /**
     * 签名参数：私钥
     */
    @Value("${paymentWithHold.privateKey}")
    private String privateKey;
    /**
     * 签名参数：公钥
     */
    @Value("${paymentWithHold.publicKey}")
    private String publicKey;
    /**
     * 消息版本号
     */
    private static final String VERSION = "1.0";
    /**
     * 请求方系统标识
     */
    private static final String SYSTEM_CODE = "01";

    /**
     * 数据补全
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // verifyNotNull must run first, because the policy lookup reads policyNo and validFormat
        // calls equals on appliName, and it guarantees both are non-empty.
        verifyNotNull(request);
        // 调用出单接口获取投保人信息
        PolicyDTO policyDTO = dataCompletionUtil.getPolicyDetailWithoutInsureds(request, request.getPayContractSendSmsRequest().getBody().getPolicyNo(), false);
        // 格式校验
        validFormat(request, policyDTO);
        //设置head
        setPayContractSendSmsRequestHead(request);
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The request is handed over as completed and signed by dataCompletion, with no further
        // changes here.
        return paymentGatewayApi.payContractSendMsg(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A missing response or head is reported as ERR_N00002 instead of being passed through to
        // the caller.
        if (response.getPayContractSendSmsResponse() == null || response.getPayContractSendSmsResponse().getHead() == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        // When the head code differs from FccbResponseCode.FAIL, the gateway message is logged
        // with the policy number and thrown under the ERR_B40007 key. If that message is blank,
        // the ERR_B40007 text is used instead.
        if (CommonConstant.FccbResponseCode.FAIL.intValue() != response.getPayContractSendSmsResponse().getHead().getCode()) {
            // 业务错误
            log.error("调用通知收付发补签约短信接口报错，业务号{},错误信息:{}",
                    request.getPayContractSendSmsRequest().getBody().getPolicyNo(),
                    response.getPayContractSendSmsResponse().getHead().getMessage());
            String message = response.getPayContractSendSmsResponse().getHead().getMessage();
            if (StrUtil.isBlank(message)) {
                message = ErrorBisCodeEnum.ERR_B40007.getValue();
            }
            throw new ApisBusinessException(message, ErrorBisCodeEnum.ERR_B40007.getKey());
        }
        return response;
    }

    /**
     * 必传字段
     *
     * @param request
     * @throws ApisBusinessException
     */
    private void verifyNotNull(StanderRequest request) throws ApisBusinessException {
        // Checks run in a fixed order and stop at the first gap, putting the field name in place
        // of "##" in the ERR_C10008 text. For example, a body without policyNo yields that message
        // with "policyNo" filled in, and appliName and amount are then not checked.
        if (ObjectUtil.isEmpty(request.getPayContractSendSmsRequest().getBody())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "body"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(request.getPayContractSendSmsRequest().getBody().getPolicyNo())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "policyNo"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(request.getPayContractSendSmsRequest().getBody().getAppliName())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "appliName"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(request.getPayContractSendSmsRequest().getBody().getAmount())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "amount"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    /**
     * The head gets message type payContractSendSms, the fixed version and system code, a
     * millisecond epoch timestamp from Hutool DateUtil.current, and an empty sign. The signature
     * is computed from that state, so the signed head carries an empty sign value. The real sign
     * is written in only afterwards.
     */
    private void setPayContractSendSmsRequestHead(StanderRequest request) {
        // 设置head字段,sign 由head和body共同签名生成
        PaymentGatewayRequestHeadDTO headDTO = PaymentGatewayRequestHeadDTO.builder()
                .msgtype("payContractSendSms")
                .version(VERSION)
                .systemCode(SYSTEM_CODE)
                .timestamp(String.valueOf(DateUtil.current()))
                .sign("")
                .build();
        // Head and body become maps through a fastjson round trip, so the map keys follow the JSON
        // field names fastjson produces for these objects.
        Map<String, Object> headMap = JSON.parseObject(JSON.toJSONString(headDTO));
        Map<String, Object> bodyMap = JSON.parseObject(JSON.toJSONString(request.getPayContractSendSmsRequest().getBody()));
        // A new EpaySign client is created on each call from the configured public and private
        // keys.
        EpaySign epaySignClient = EpaySign.newInstance(publicKey, privateKey, false);
        log.warn("headMap:{}, bodyMap:{}", headMap, bodyMap);
        String sign = epaySignClient.requestSign(headMap, bodyMap);
        log.warn("通知收付发补签约短信接口,请求参数sign：{}", sign);
        headDTO.setSign(sign);
        // The head is attached only after signing, replacing any head the request already held.
        request.getPayContractSendSmsRequest().setHead(headDTO);
    }

    /**
     * 格式校验
     *
     * @param request
     * @param policyDTO
     * @throws ApisBusinessException
     */
    private void validFormat(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        String appliName = null;
        // Only the first applicant client is compared, and its insuredName field holds the name
        // checked here.
        if (ObjectUtil.isNotEmpty(policyDTO.getAppliClient())) {
            appliName = policyDTO.getAppliClient().get(0).getInsuredName();
        }
        // When the policy has no applicant client, appliName stays null and the comparison fails,
        // so the request is rejected with ERR_C10672. Names must match exactly, including case and
        // spacing.
        if (!request.getPayContractSendSmsRequest().getBody().getAppliName().equals(appliName)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10672.getValue().replaceFirst("##", "投保人名称"), ChannelErrorCodeEnum.ERR_C10672.getKey());
        }
    }
}
