/*
 * Confirms a freight insurance proposal with the core insurance system and records the outcome on
 * the stored channel order. execute loads the order by proposal number and calls
 * policyNoGetService for a pre-policy number and a default status. Depending on the order's pay
 * type and step flag, it then submits a request built by packagePolicyConfirmRequestData, which
 * draws on packagePayPlanInfo and getChannelUserInfo. The resulting policy number and status go
 * onto both the order and the response. That one order object is changed by execute and
 * policyNoGetService, and a finally block saves it whether or not the core calls succeed.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiReqmsgLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.utils.CodeConvertUtil;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderFreightPolicySubmitHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderFreightPolicySubmitHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    private CodeConvertUtil codeConvertUtils;

    @Autowired
    ApisBusiReqmsgLogMapper apisBusiReqmsgLogMapper;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisPfpRationMainService  apisPfpRationMainService;

    /**
     * Entity names handed to BaseApisParamUtil.verificationResponse, so it knows which part of the
     * core response to check for the policy-number and submit calls.
     */
    private final String RESPONSE_ENTITY_PLOICYNOGET = "policyNoGetResponse";
    private final String RESPONSE_ENTITY_PLOICYSUBMIT = "policySubmitResponse";


    /**
     * Fragment searched for in core error messages; when found, execute replaces the message with
     * one built from the order's plan name and code.
     */
    private static final String CLAUSE_LIABILITY_KEY_WORD = "条款责任信息中";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        DateUtil.timer();
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        /**
         * 1、查询预投保单信息
         * 2、封装核心认证请求
         * 3、发起认证
         *  4.投保单信息入库
         *  5.封装响应报文
         */
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        // The proposal number is the only key used to find the stored order. If several rows
        // match, the first one in list order is used, and no match ends in ERR_C10005.
        String proposalNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getProposalNo();
        queryWrapper.eq("proposal_no", proposalNo);
        List<ApisBusiChannelOrder> apisBusinessChannelOrders = apisBusiChannelOrderService.list(queryWrapper);
        if (apisBusinessChannelOrders == null || apisBusinessChannelOrders.size() == 0) {
            throw new ApisBusinessException("投保单不存在", ChannelErrorCodeEnum.ERR_C10005.getKey());
        }
        log.warn("青岛货运险清单信息：{}", apisBusinessChannelOrders.toString());
        ApisBusiChannelOrder apisBusinessChannelOrder = apisBusinessChannelOrders.get(0);
        log.warn("青岛货运险投保单{}投保确认开始！", proposalNo);
        // The request time is set on the in-memory order here and saved together with the other
        // changes in the finally block.
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());
        // Starts empty and is filled only when a business number is obtained; otherwise an
        // exception is thrown before it is returned.
        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();
        try {
            String businessNo = "";
            // Default status used if neither the lookup nor a submit supplies one.
            String policyStatus = "70";
            //获取主信息
            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // When the caller sends no step flag, it is derived from the user code. Only the value
            // "1" makes a pay-type "0" order go on to submit.
            if (StringUtils.isEmpty(mainDTO.getStepFlag())) {
                mainDTO.setStepFlag(dataCompletionUtil.getStepFlag(request.getHeader().getUserCode()));
            }
            //0-线下出单  1-在线出单
            StanderResponse policySubmitResponse = null;
            // Always calls the core system first: it supplies the fallback business number and a
            // status of "60" for pay type "1" or "30" otherwise. It also sets the order status to
            // "05".
            Map map = policyNoGetService(apisBusinessChannelOrder, request, proposalNo);
            // An empty status from the map falls back to "70". With the current map it is never
            // empty, so it is "60" or "30" until a submit overwrites it.
            policyStatus = StringUtils.isEmpty(dataCompletionUtil.castToClass(String.class, map.get("policyStatus"))) ? "70" : dataCompletionUtil.castToClass(String.class, map.get("policyStatus"));
            businessNo = dataCompletionUtil.castToClass(String.class, map.get("businessNo"));
            // The order's pay type becomes the jFee flag that packagePolicyConfirmRequestData
            // reads to choose paymentFlag.
            mainDTO.setJFeeFlag(apisBusinessChannelOrder.getPayType());
            // Pay type "0" submits only when the step flag is "1". Otherwise the business number
            // and status stay as policyNoGetService returned them, for example "30".
            if ("0".equals(apisBusinessChannelOrder.getPayType())) {
                //第一步
                if ("1".equals(mainDTO.getStepFlag())) {
                    policySubmitResponse = coreInsureApi.policySubmit(packagePolicyConfirmRequestData(mainDTO, request, businessNo, "P", apisBusinessChannelOrder.getPlanCode(), apisBusinessChannelOrder));
                    BaseApisParamUtil.verificationResponse(policySubmitResponse, RESPONSE_ENTITY_PLOICYSUBMIT);
                    businessNo = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getBusinessNo();
                    // A blank number, or one starting with "T", from the submit response is
                    // replaced by the pre-policy number from the lookup.
                    if(StringUtils.isEmpty(businessNo) || businessNo.startsWith("T")) businessNo = dataCompletionUtil.castToClass(String.class, map.get("businessNo"));
                    String prePayFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getPrePayFlag();
                    // Within the pay-type "0" branch the second test is always true, so this
                    // branch ends with status "70" whatever the prepay flag says.
                    if ("1".equals(prePayFlag) || "0".equals(apisBusinessChannelOrder.getPayType())) {
                        policyStatus = "70";
                    } else {
                        policyStatus = "60";
                    }
                }
            } else if ("1".equals(apisBusinessChannelOrder.getPayType())) {
                if ("1".equals(apisBusinessChannelOrder.getPayType())) {
                    // For pay type "1" the pre-policy number from the lookup is passed as
                    // preBusinessNo, and a submit happens regardless of the step flag.
                    policySubmitResponse = coreInsureApi.policySubmit(packagePolicyConfirmRequestData(mainDTO, request, dataCompletionUtil.castToClass(String.class, map.get("businessNo")), "P", apisBusinessChannelOrder.getPlanCode(), apisBusinessChannelOrder));
                    BaseApisParamUtil.verificationResponse(policySubmitResponse, RESPONSE_ENTITY_PLOICYSUBMIT);
                    businessNo = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getBusinessNo();
                    if(StringUtils.isEmpty(businessNo) || businessNo.startsWith("T")) businessNo = dataCompletionUtil.castToClass(String.class, map.get("businessNo"));
                    String prePayFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getPrePayFlag();
                    // Here the pay type is "1", so the outcome depends only on the prepay flag:
                    // "1" gives "70" and anything else gives "60".
                    if ("1".equals(prePayFlag) || "0".equals(apisBusinessChannelOrder.getPayType())) {
                        policyStatus = "70";
                    } else {
                        policyStatus = "60";
                    }
                }
            }
            // Only a status of "70" moves the order to "04". Other statuses keep the "05" set
            // during the lookup but still record the policy number and time.
            if (StringUtils.isNotEmpty(businessNo)) {
                apisBusinessChannelOrder.setPolicyNo(businessNo);
                apisBusinessChannelOrder.setPolicyTime(LocalDateTime.now());
                if ("70".equals(policyStatus)) {
                    apisBusinessChannelOrder.setStatus("04");
                }
            }
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());
            QuotePriceServiceResponseDTO responseBody = QuotePriceServiceResponseDTO.builder().build();
            // Without a business number no success response is built. ERR_C10054 is thrown, and
            // the catch block below handles it like any other business error.
            if (StringUtils.isNotEmpty(businessNo)) {
                responseBody.setPolicyStatus(policyStatus);
                responseBody.setTotalPremium(apisBusinessChannelOrder.getPremium().doubleValue());
                responseBody.setAgencyPolicyRef(apisBusinessChannelOrder.getOrderNo());
                responseBody.setBusinessNo(businessNo);
                responseBody.setProposalNo(apisBusinessChannelOrder.getProposalNo());
                quotePriceServiceResponse.setResponseBody(responseBody);
                responseHeadDTO.setStatus(1);
                quotePriceServiceResponse.setResponseHead(responseHeadDTO);
            } else {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(), ChannelErrorCodeEnum.ERR_C10054.getKey());
            }
            // Once the policy reaches status "70", the stored request-message log rows for this
            // business number with flag "1" are removed.
            if (policyStatus.equals("70")) {
                //将数据库中的请求报文日志进行删除
                apisBusiReqmsgLogMapper.deleteApisBusiReqmsgLog(businessNo, "1");
            }
        } catch (ApisBusinessException e) {
            String errMsg = e.getMessage();
            // Example: a core error containing the keyword for plan "Cargo A" with code "P01"
            // becomes "Cargo A【P01】" followed by the not-yet-available notice. Other messages pass
            // through unchanged.
            if (errMsg.indexOf(CLAUSE_LIABILITY_KEY_WORD)!=-1){
                String rationCode = apisBusinessChannelOrder.getPlanCode();
                String rationName = apisBusinessChannelOrder.getPlanName();
                errMsg = rationName + "【"+ rationCode +"】" + "产品正快马加鞭上架中，请稍后再购买。";
            }
            // The error code of the caught exception is kept, so callers see the same code with a
            // possibly friendlier message.
            throw new ApisBusinessException(errMsg, e.getErrorCode());
        } finally {
            // Runs on both success and failure. The order, including status "05" from the lookup
            // and any policy number already set, is saved in every case.
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            Date startDate = new Date();
            apisBusiChannelOrderService.updateById(apisBusinessChannelOrder);
            log.warn("新增渠道订单，用时 :{}", System.currentTimeMillis() - startDate.getTime());
        }
        return StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(quotePriceServiceResponse).build();
    }

    /**
     * Asks the core system for the pre-policy number of the proposal. It reuses the incoming
     * header and quote request head, checks the response through verificationResponse, and returns
     * a two-entry map holding businessNo and policyStatus.
     */
    public Map policyNoGetService(ApisBusiChannelOrder apisBusiChannelOrder, StanderRequest request, String proposalNo) throws ApisBusinessException {
        /**
         * 1、封装核心认证投保单号请求
         * 2、发起投保单号和保单状态类型请求
         * 3、封装预投保单号和投保单状态
         */
        Map<String, Object> resultMap = new HashMap<>(2);
        String businessNo = "";
        StanderResponse policyNoGetResponse = coreInsureApi.policyNoGet(StanderRequest.builder()
                .header(request.getHeader())
                .policyNoGetRequest(PolicyNoGetRequest.builder()
                        .requestHead(request.getQuotePriceServiceRequest().getRequestHead())
                        .requestBody(PolicyNoGetRequestDTO.builder().
                                proposalNo(proposalNo)
                                .build()
                        ).build()
                )
                .build());
        BaseApisParamUtil.verificationResponse(policyNoGetResponse, RESPONSE_ENTITY_PLOICYNOGET);
        businessNo = policyNoGetResponse.getPolicyNoGetResponse().getResponseBody().getPrePolicyNo();
        // Marks the passed order, which is the caller's object, with status "05". execute may
        // later raise it to "04", and its finally block persists it.
        apisBusiChannelOrder.setStatus("05");
        resultMap.put("businessNo", businessNo);
        if ("1".equals(apisBusiChannelOrder.getPayType())) {
            resultMap.put("policyStatus", "60");
        } else {
            resultMap.put("policyStatus", "30");
        }
        return resultMap;
    }


    /**
     * Builds the core submit request. The business number is the proposal number, the previous
     * number is added only when it is non-empty, the underwriting type is "IN" when a
     * RULE_UNDERWRITING config exists for the plan's related ration code and "EX" otherwise, and
     * the underwriter is taken from the channel user record.
     */
    public StanderRequest packagePolicyConfirmRequestData(MainDTO mainDTO, StanderRequest request, String preBusinessNo, String bizType, String planCode, ApisBusiChannelOrder apisBusiChannelOrder) throws ApisBusinessException {
        PolicySubmitRequestDTO policySubmitRequestDTO = new PolicySubmitRequestDTO();
        policySubmitRequestDTO.setBusinessNo(mainDTO.getProposalNo());
        policySubmitRequestDTO.setJfeeFlag(mainDTO.getJFeeFlag());
        policySubmitRequestDTO.setBusinessType(bizType);
        policySubmitRequestDTO.setPayPlanList(packagePayPlanInfo(request, apisBusiChannelOrder));
        policySubmitRequestDTO.setUnderWriteType("EX");
        ApisPfpRationMain apisPfpRationMain = new ApisPfpRationMain();
        apisPfpRationMain.setRationCode(planCode);
        apisPfpRationMain.setDeleted(ApisPfpRationMain.DELETE_FLAG_FALSE);
        apisPfpRationMain.setValidStatus(1);
        QueryWrapper queryWrapper = new QueryWrapper(apisPfpRationMain);
        // Finds the active, non-deleted ration record for the plan code so its related ration code
        // can be used for the config lookup.
        apisPfpRationMain = apisPfpRationMainService.getOne(queryWrapper);
        String rationCode = apisPfpRationMain.getRelateRationCode();
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setRationCode(rationCode);
        apisChannelConfigsCondition.setConfigCode("RULE_UNDERWRITING");
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            policySubmitRequestDTO.setUnderWriteType("IN");
        }
        Map userMap = getChannelUserInfo(request);
        // The underwriter code is the requesting user code, and its display name comes from the
        // user_name entry returned by getChannelUserInfo.
        policySubmitRequestDTO.setUnderWriteCode(request.getHeader().getUserCode());
        policySubmitRequestDTO.setUnderWriteName(dataCompletionUtil.castToClass(String.class, userMap.get("user_name")));
        if (StringUtils.isNotEmpty(preBusinessNo)) {
            policySubmitRequestDTO.setPreBusinessNo(preBusinessNo);
        }
        // paymentFlag(1-线下付款；2-在线支付不分期；3-在线支付分期；4-在线支付不分期&放款倒找收款保单，一般用于趸交续期支付) jfeeFlag 1 在线支付，0线下支付
        // payResult(S1-表示支付失败 S2-支付成功 S3-支付结果未知)
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // Example: jFee "1" with no outside payment type and two pay plans gives paymentFlag "4".
        // With one plan or none it gives "3". An outside payment type gives "2" with payResult
        // "S2". Any jFee other than "1" gives "1".
        if ("1".equals(mainDTO.getJFeeFlag())) {
            if (StringUtils.isNotEmpty(mainDTO.getOutPaymentType())) {
                policySubmitRequestDTO.setPaymentFlag("2");
                policySubmitRequestDTO.setPayResult("S2");
            } else {
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1) {
                    policySubmitRequestDTO.setPaymentFlag("4");
                } else {
                    policySubmitRequestDTO.setPaymentFlag("3");
                }
            }
        } else {
            policySubmitRequestDTO.setPaymentFlag("1");
        }

        // Images are forwarded only when the quote carries at least one.
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getImageList()) && quotePriceDTO.getImageList().size() > 0) {
            policySubmitRequestDTO.setImageList(quotePriceDTO.getImageList());
        }
        PolicySubmitRequest policySubmitRequest = PolicySubmitRequest.builder().build();
        policySubmitRequest.setRequestHead(request.getQuotePriceServiceRequest().getRequestHead());
        policySubmitRequest.setRequestBody(policySubmitRequestDTO);
        return StanderRequest.builder()
                .header(request.getHeader())
                .policySubmitRequest(policySubmitRequest)
                .build();
    }


    /**
     * Returns the caller's own pay plans when any are present. Otherwise it builds one
     * single-payment plan from the first applicant and the stored order, and sets the quote's
     * payment type to "01" as a side effect on the request.
     */
    public List<PayPlanDTO> packagePayPlanInfo(StanderRequest request, ApisBusiChannelOrder apisBusiChannelOrder) {
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<PayPlanDTO> list = new ArrayList<>();
        if (ObjectUtil.isEmpty(quotePriceDTO.getPayPlanList()) || quotePriceDTO.getPayPlanList().size() == 0) {
            quotePriceDTO.getMain().setPaymentType("01");
            // With no pay plans, at least one applicant must be present, because index 0 is read
            // directly.
            AppliClientDTO appliClientDTO = quotePriceDTO.getAppliClient().get(0);
            PayPlanDTO payPlanDTO = PayPlanDTO.builder().build();
            // Copies the properties that match by name first, so the explicit settings below take
            // priority over any copied value.
            BeanUtils.copyProperties(appliClientDTO, payPlanDTO);
            payPlanDTO.setInsuredSerialNo(appliClientDTO.getSerialNo());
            payPlanDTO.setPayTimes(1);
            payPlanDTO.setInsuredType("1");
            payPlanDTO.setPlanStartDate(apisBusiChannelOrder.getCreateTime());
            Date startDate = Date.from(apisBusiChannelOrder.getStartDate().atZone(ZoneId.systemDefault()).toInstant());
            // Example: an order created at 15:00 on the 10th with a start date of 00:00 that day
            // is created after the start, so the plan date is 15:00 on the 11th. If the start date
            // is later than the creation time, the start date is used instead.
            if (apisBusiChannelOrder.getCreateTime().getTime() > startDate.getTime()) {
                Date planDate = DateUtils.addDays(apisBusiChannelOrder.getCreateTime(), 1);
                payPlanDTO.setPlanDate(planDate);
            } else {
                payPlanDTO.setPlanDate(startDate);
            }
            payPlanDTO.setPlanFee(apisBusiChannelOrder.getPremium().doubleValue());
            payPlanDTO.setNeedPrintInvoice(appliClientDTO.getReqFaPiao());
            payPlanDTO.setInvoiceTitle(appliClientDTO.getInvoiceTitle());
            payPlanDTO.setNeedPostInvoice(appliClientDTO.getReqMail());
            payPlanDTO.setPostWay(appliClientDTO.getMailType());
            payPlanDTO.setPostAddress(appliClientDTO.getPhAddress());
            // The main account code takes priority, and the applicant's VAT bank account is used
            // only when that code is null.
            payPlanDTO.setAccount(quotePriceDTO.getMain().getAccountCode() == null ? appliClientDTO.getVatBankAccount() : quotePriceDTO.getMain().getAccountCode());
            list.add(payPlanDTO);
        } else {
            list = quotePriceDTO.getPayPlanList();
        }
        return list;
    }


    /**
     * Reads the channel user's attributes from the code cache under the key "channel:user:" plus
     * the header user code. A null or empty result is logged and raised as ERR_C10173 before any
     * submit request is sent.
     */
    public Map getChannelUserInfo(StanderRequest request) throws ApisDataCompletionException {
        Map userMap = codeConvertUtils.getCodeData("channel:user:" + request.getHeader().getUserCode());
        if (ObjectUtils.isEmpty(userMap) || userMap.size() == 0) {
            log.error("没有找到对应的账号信息，账号：{}", request.getHeader().getUserCode());
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10173.getKey()).message(ChannelErrorCodeEnum.ERR_C10173.getValue()).build();
        }
        return userMap;
    }
}
