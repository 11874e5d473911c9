/*
 * Quotes and issues an employee insurance policy in two stages that share one mutable
 * StanderRequest. dataCompletion installs a fresh request head, validates the request, rejects
 * repeats, fills risk and anti-money-laundering data and runs the common validators. execute may
 * first replace a large employee list with an uploaded file reference. It then calls the core
 * quote, obtains a policy number through policyNoGetService, optionally submits the policy, and
 * builds the response. The channel order record is written in a finally block whatever the
 * outcome, and the static underWriteFlagMap turns core underwrite flags into response policy
 * statuses.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmployeeImageUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ThyroidUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ZybxRiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequestDTO;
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
import com.cyrezo.ralbero.apis.constants.ApisCommonConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stateless apart from injected collaborators and the static underWriteFlagMap; every step reads
 * and mutates the StanderRequest passed in.
 */
public class StanderEmployeeQuotePriceHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderEmployeeQuotePriceHandler.class);


    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    HttpRequestService httpRequestService;

    @Autowired
    QuotePriceValidate quotePriceValidate;

    @Autowired
    ThyroidUtil thyroidUtil;
    @Autowired
    ApisBusiReqmsgLogMapper apisBusiReqmsgLogMapper;
    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;

    @Autowired
    private CommonsValidateUtil commonsValidateUtil;

    private ZybxRiskManagementCheckUtil zybxRiskManagementCheckUtil;

    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;

    @Autowired
    private EmployeeImageUploadUtil employeeImageUploadUtil;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;


    /**
     * Entity name given to BaseApisParamUtil.verificationRequest so it knows which part of the
     * request to check.
     */
    private final String REQUEST_ENTITY_QUOTEPRICE = "quotePriceServiceRequest";

    /**
     * Entity name used to verify the core quote response before its main section is read.
     */
    private final String RESPONSE_ENTITY_QUOTEPRICE = "policyListQueryResponse";

    private final String RESPONSE_ENTITY_PLOICYNOGET = "policyNoGetResponse";

    private final String RESPONSE_ENTITY_PLOICYSUBMIT = "policySubmitResponse";

    /**
     * Channel config code whose value is the largest employee count sent inline; execute falls
     * back to 50 when the value is missing or blank.
     */
    private static String EMPLOYEE_COUNT_FLAG = "employee_count_flag";

    /**
     * Substring looked for in business error messages; a match turns the error into a
     * product-specific message built from the first coverage item.
     */
    private static final String CLAUSE_LIABILITY_KEY_WORD = "条款责任信息中";

    @Override
    public StanderRequest dataCompletion(StanderRequest standerRequest) throws ApisBusinessException {
        // intervalRestart returns the time since the last restart and resets the timer, so each
        // warn log reports only its own step.
        TimeInterval timer = DateUtil.timer();
        // Any head supplied by the caller is replaced before verification; the consumer sequence
        // number set below and the head that execute later forwards both live on this new object.
        standerRequest.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        //验证请求报文
        BaseApisParamUtil.verificationRequest(standerRequest, REQUEST_ENTITY_QUOTEPRICE);
        //订单幂等性校验
        dataCompletionUtil.verifyRepeatRequest(standerRequest);
        employeeImageUploadUtil.dataCompletion(standerRequest);
        MainDTO mainDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // The sequence number is the user code followed by the order number, e.g. user "U01"
            // with order "A100" gives "U01A100".
            standerRequest.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(standerRequest.getHeader().getUserCode()+ mainDTO.getOrderNo());
        log.warn("数据补全，用时 :{}",timer.intervalRestart());

        employeeImageUploadUtil.validateRquest(standerRequest);

        log.warn("出单规则校验，用时 :{}",timer.intervalRestart());

        log.warn("保费计算，用时 :{}",timer.intervalRestart());

        // The plan list is dropped from the quote so that neither the later validation nor the
        // core request carries it.
        standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setPlanList(null);

        //风控规则数据补全
        dataCompletionUtil.riskDataCompletion(standerRequest);

        // 反洗钱客户信息补全
        dataCompletionUtil.fxqDataCompletion(standerRequest);


        // Shared validation runs last, after risk and anti-money-laundering data have been filled
        // in.
        commonsValidateUtil.executorValidate(standerRequest, true, true, true);

        return standerRequest;
    }

    @Override
    public StanderResponse execute(StanderRequest standerRequest) throws ApisBusinessException {
        // The employee-list handling is skipped entirely when the quote has no employee
        // information.
        if(ObjectUtils.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation())){
            List<ItemEmployeeDTO> itemEmployeeDTOS = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().getEmployeeInformationList();
            ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
            channelConfigsCondition.setConfigCode(EMPLOYEE_COUNT_FLAG);
            channelConfigsCondition.setChannelCode(standerRequest.getHeader().getChannelCode());
            String employeeCount = null;
            ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
            if(ObjectUtil.isNotEmpty(channelConfigs)){
                employeeCount = channelConfigs.getConfigValue();
            }
            // Starts as the MASTER_POLICY_FALSE key, so a list within the limit keeps that value.
            standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().setIsExistImgId(ApisCommonConstantsEnum.MASTER_POLICY_FALSE.getKey());
            // A blank or missing channel setting means a limit of 50.
            if(StringUtils.isBlank(employeeCount)){
                employeeCount = "50";
            }
            // The comparison is strict: with the default, 50 employees stay inline and 51 are
            // uploaded. A non-numeric config value makes Integer.parseInt throw
            // NumberFormatException here, before the try block.
            if(itemEmployeeDTOS.size() > Integer.parseInt(employeeCount)){
                standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().setIsExistImgId(ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey());
                // The whole employee information object is serialized to JSON while the list is
                // still present, so the uploaded file holds every employee.
                String fileAddress = employeeImageUploadUtil.employeeListUpload(JSON.toJSONString(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation()),standerRequest.getHeader().getBusinessKey(),standerRequest);
                if(StringUtils.isBlank(fileAddress)){
                    // A blank file address stops processing with ERR_N11001 before any core call.
                    throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N11001.getKey()).message("雇员清单上传影像失败").build();
                }
                // The inline list is removed and the uploaded file reference takes its place, so
                // the core request carries only the image id.
                standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().setEmployeeInformationList(null);
                standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().setAutoSubmit(ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey());
                standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().setImgId(fileAddress);
                standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().setIsExistImgId(ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey());
            }

        }
        //构建渠道订单
        ApisBusiChannelOrder apisBusinessChannelOrder = new ApisBusiChannelOrder();
        // Both request and create times are taken up front so the record keeps them even when the
        // quote fails.
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());
        apisBusinessChannelOrder.setCreateTime(new Date());
        //构建标准响应信息体
        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();

        // Declared outside the try so the finally block can record whatever premium and amount
        // were reached.
        Double sumPremium = null;
        Double sumAmount = null;

        // Starts as an empty object so the finally block can read getSumAmount even if the quote
        // throws before mainDTO is reassigned.
        MainDTO mainDTO = MainDTO.builder().build();
        try {
            //询价请求
            apisBusinessChannelOrder.setStatus("01");
            String businessNo = "";
            // Status returned when no later step overrides it.
            String policyStatus = "70";
            Date startDate = new Date();
            StanderResponse quotePriceResponse = coreInsureApi.quotePrice(standerRequest);
            BaseApisParamUtil.verificationResponse(quotePriceResponse, RESPONSE_ENTITY_QUOTEPRICE);
            // From here mainDTO holds the quote result; the request's own main is read separately
            // as requestMainDTO.
            mainDTO = quotePriceResponse.getPolicyListQueryResponse().getResponseBody().getMain();

            MainDTO requestMainDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // A missing JFeeFlag is taken from the quote result and a missing StepFlag from the
            // user's setting; together they choose the submit branch below.
            if (StringUtils.isEmpty(requestMainDTO.getJFeeFlag())) {
                requestMainDTO.setJFeeFlag(mainDTO.getJFeeFlag());
            }
            if (StringUtils.isEmpty(requestMainDTO.getStepFlag())) {
                requestMainDTO.setStepFlag(dataCompletionUtil.getStepFlag(standerRequest.getHeader().getUserCode()));
            }
            // 空中支付单出单 不允许
            apisBusinessChannelOrder.setPayType(mainDTO.getJFeeFlag());
            // An order carrying an outPaymentType is refused with ERR_C10471 when the quote
            // reports JFeeFlag "0".
            if (StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType()) && "0".equals(mainDTO.getJFeeFlag())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(), ChannelErrorCodeEnum.ERR_C10471.getKey());
            }
            sumPremium = mainDTO.getSumPremium();
            sumAmount = mainDTO.getSumAmount();
            StanderResponse policySubmitResponse = null;
            apisBusinessChannelOrder.setProposalTime(LocalDateTime.now());
            apisBusinessChannelOrder.setProposalNo(mainDTO.getProposalNo());
            // A null outPaymentType becomes an empty string on the quote result.
            mainDTO.setOutPaymentType(requestMainDTO.getOutPaymentType() == null?"": requestMainDTO.getOutPaymentType());
            //保单号获取
            apisBusinessChannelOrder.setStatus("02");
            // The quoted premium overwrites the request premium so that later packaging of the
            // request uses the core's figure.
            standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setSumPremium(mainDTO.getSumPremium());

            apisBusinessChannelOrder.setNotifyUrl(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getNotifyUrl());
            apisBusinessChannelOrder.setGiftType(mainDTO.getGiftType());
            Map map = policyNoGetService(apisBusinessChannelOrder, standerRequest, mainDTO);
            // The status from policyNoGetService is used, with "70" only as a fallback when the
            // map holds a blank value.
            policyStatus = StringUtils.isEmpty(dataCompletionUtil.castToClass(String.class, map.get("policyStatus"))) ? "70":dataCompletionUtil.castToClass(String.class, map.get("policyStatus"));
            businessNo = dataCompletionUtil.castToClass(String.class, map.get("businessNo"));
            //核保与保单提交
            if ("0".equals(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getEmployeeInformation().getIsExistImgId())) {
                QuotePriceDTO quotePriceDTO = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
                // Attached files are uploaded synchronously against the proposal number before any
                // submit, and the image list is then cleared.
                if (ObjectUtils.isNotEmpty(quotePriceDTO.getFileList())) {
                    //同步上传影像
                    employeeImageUploadUtil.syncUpload(quotePriceDTO.getFileList(), standerRequest.getHeader().getUserCode(), mainDTO.getProposalNo());
                    quotePriceDTO.setImageList(null);
                }
                // Only JFeeFlag "0" or "1" together with StepFlag "1" lead to a submit; any other
                // combination keeps the status from policyNoGetService.
                if ("0".equals(requestMainDTO.getJFeeFlag())) {
                    //缴费单独一起出单
                    if ("1".equals(requestMainDTO.getStepFlag())) {
                        policySubmitResponse = coreInsureApi.policySubmit(dataCompletionUtil.packagePolicyConfirmRequestData(mainDTO, standerRequest, businessNo, "P"));
                        BaseApisParamUtil.verificationResponse(policySubmitResponse, RESPONSE_ENTITY_PLOICYSUBMIT);
                        businessNo = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getBusinessNo();
                        // An empty number, or one starting with "T" such as "T123", is replaced by
                        // the number from policyNoGetService.
                        if (StringUtils.isEmpty(businessNo) || businessNo.startsWith("T")) {
                            businessNo = dataCompletionUtil.castToClass(String.class,map.get("businessNo"));
                        }
                        // 空地联防处理
                        if (StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType()) && "1".equals(mainDTO.getJFeeFlag())) {
                            policyStatus = "70";
                        } else {
                            String prePayFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getPrePayFlag();
                            // Otherwise prePayFlag "1" or quote JFeeFlag "0" gives "70"; every
                            // other case gives "60".
                            if ("1".equals(prePayFlag) || "0" .equals(mainDTO.getJFeeFlag())) {
                                //可以缴费
                                policyStatus = "70";
                            } else {
                                policyStatus = "60";
                            }
                        }
                    }
                } else if ("1".equals(requestMainDTO.getJFeeFlag())) {
                    if ("1".equals(requestMainDTO.getStepFlag())) {
                        // Same flow as the JFeeFlag "0" branch; the policy number is read from the
                        // map directly.
                        policySubmitResponse = coreInsureApi.policySubmit(dataCompletionUtil.packagePolicyConfirmRequestData(mainDTO, standerRequest, dataCompletionUtil.castToClass(String.class,map.get("businessNo")), "P"));
                        BaseApisParamUtil.verificationResponse(policySubmitResponse, RESPONSE_ENTITY_PLOICYSUBMIT);
                        businessNo = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getBusinessNo();
                        if (StringUtils.isEmpty(businessNo) || businessNo.startsWith("T")) {
                            businessNo = dataCompletionUtil.castToClass(String.class,map.get("businessNo"));
                        }
                        // 空地联防处理
                        if (StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType()) && "1".equals(mainDTO.getJFeeFlag())) {
                            policyStatus = "70";
                        } else {
                            String prePayFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getPrePayFlag();
                            if ("1".equals(prePayFlag) || "0" .equals(mainDTO.getJFeeFlag())) {
                                //可以缴费
                                policyStatus = "70";
                            } else {
                                policyStatus = "60";
                            }
                        }
                    }
                }
                // 未提交保单时无核保结果
                if (policySubmitResponse != null) {
                    String underWriteFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getUnderwriteFlag();
                    if (!"1".equals(underWriteFlag) && !"3".equals(underWriteFlag)) {
                        policyStatus = underWriteFlagMap.get(underWriteFlag);
                    }
                }

            } else {
                policyStatus= "14";
            }

            // The policy number, installment orders and thyroid update are applied only when a
            // number was obtained; without one, the check further down throws.
            if (StringUtils.isNotEmpty(businessNo)) {
                apisBusinessChannelOrder.setPolicyNo(businessNo);
                apisBusinessChannelOrder.setPolicyTime(LocalDateTime.now());
                // The channel order reaches status "04" only for a "70" result; otherwise it keeps
                // "05" from policyNoGetService.
                if ("70".equals(policyStatus)) {
                    apisBusinessChannelOrder.setStatus("04");
                }
                // Installment orders are written only when the quote has more than one pay plan.
                if(ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList()) && standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList().size() > 1){
                    dataCompletionUtil.insertInstallmentOrder(standerRequest,businessNo);
                }
                //甲状腺业务处理
                if(ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getIsThyriod()) && standerRequest.getQuotePriceServiceRequest().getRequestBody().getIsThyriod()){
                    thyroidUtil.updateAddressMsg(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getFLThyroidDTO().getSerialNumber(),standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo(),businessNo);
                }
            }
            //组装返回报文
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setConsumerSeqNo(standerRequest.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());
            QuotePriceServiceResponseDTO responseBody = QuotePriceServiceResponseDTO.builder().build();
            // A missing policy number fails with ERR_C10054; the finally block still saves the
            // channel order.
            if(!StringUtils.isNotEmpty(businessNo)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(), ChannelErrorCodeEnum.ERR_C10054.getKey());
            }
            responseBody.setPolicyStatus(policyStatus);
            responseBody.setTotalPremium(sumPremium);
            // The caller's order number is echoed back as the agency policy reference.
            String agencyPolicyRef = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
            responseBody.setAgencyPolicyRef(agencyPolicyRef);
            responseBody.setBusinessNo(businessNo);
            responseBody.setSumAmount(sumAmount);
            responseBody.setProposalNo(mainDTO.getProposalNo());
            responseBody.setInsuredPremiumList(dataCompletionUtil.packagedInsuredPremiumList(standerRequest));
            if(ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo())){
                responseBody.setCompanyInfo(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo());
            }
            // The pay plan list is echoed back under the same more-than-one rule used for
            // installment orders.
            if(ObjectUtil.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList()) && standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList().size() > 1){
                responseBody.setPayPlanList(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList());
            }
            responseBody.setEffectiveDate(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate());
            responseBody.setExpireDate(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getEndDate());
            quotePriceServiceResponse.setResponseBody(responseBody);
            responseHeadDTO.setStatus(1);
            quotePriceServiceResponse.setResponseHead(responseHeadDTO);
            // The request log is stored with type "2" and the full response; policyNoGetService
            // stores type "1" with no response.
            dataCompletionUtil.insertReqMsg(standerRequest, quotePriceServiceResponse, businessNo, "2");
            // For a "70" result, the type "1" log row for this policy number is removed.
            if (policyStatus.equals("70")){
                apisBusiReqmsgLogMapper.deleteApisBusiReqmsgLog(businessNo,"1");
            }
        } catch (ApisBusinessException e) {
            // Only ApisBusinessException is rewritten here, keeping its error code; other
            // exceptions pass through unchanged. A message containing the keyword is replaced,
            // e.g. goods "Plan A" with code "G01" gives "Plan A【G01】" followed by the fixed text.
            String errMsg = e.getMessage();
            if(errMsg.indexOf(CLAUSE_LIABILITY_KEY_WORD) != -1){
                String rationCode = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                String rationName = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsName();
                errMsg = new StringBuilder().append(rationName).append("【").append(rationCode).append("】产品正快马加鞭上架中，请稍后再购买。").toString();
            }
            throw new ApisBusinessException(errMsg, e.getErrorCode());
        }finally {
            // The channel order is saved on success and on failure; fields set before the failure
            // point stay on the record.
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            if(ObjectUtil.isNotEmpty(sumPremium)){
                // The premium is recorded only once the quote has returned a premium.
                apisBusinessChannelOrder.setPremium(new BigDecimal(sumPremium));
            }
            // The amount is read from mainDTO, which is still the empty starting object if the
            // quote failed.
            if(ObjectUtil.isNotEmpty(mainDTO.getSumAmount())){
                apisBusinessChannelOrder.setAmount(new BigDecimal(mainDTO.getSumAmount()));
            }
            Date startDate = new Date();
            dataCompletionUtil.insertApisBusinessChannelOrder(standerRequest, apisBusinessChannelOrder);
            log.warn("新增渠道订单，用时 :{}",System.currentTimeMillis()-startDate.getTime());
        }

        return StanderResponse.builder().header(standerRequest.getHeader()).quotePriceServiceResponse(quotePriceServiceResponse).build();
    }


    /**
     * Returns a two-entry map: "businessNo" is the caller's policyRef when given, otherwise the
     * core's pre-policy number for the quoted proposal. "policyStatus" is "60" when the quote's
     * JFeeFlag is "1" and "30" for any other value. The channel order is moved to status "05" and
     * a type "1" request log is written under the number.
     */
    public Map policyNoGetService(ApisBusiChannelOrder apisBusiChannelOrder, StanderRequest standerRequest, MainDTO mainDTO) throws ApisBusinessException {
        Map<String, Object> resultMap = new HashMap<>(2);
        String businessNo = "";
        //保单号获取
        if(StringUtils.isNotEmpty(standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyRef())){
            businessNo = standerRequest.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyRef() ;
        }else {
            // The policy number request reuses the caller's header and the request head set by
            // dataCompletion, and carries only the proposal number.
            StanderResponse policyNoGetResponse = coreInsureApi.policyNoGet(StanderRequest.builder().header(standerRequest.getHeader()).policyNoGetRequest(PolicyNoGetRequest.builder().requestHead(standerRequest.getQuotePriceServiceRequest().getRequestHead()).requestBody(PolicyNoGetRequestDTO.builder().proposalNo(mainDTO.getProposalNo()).build()).build()).build());
            BaseApisParamUtil.verificationResponse(policyNoGetResponse, RESPONSE_ENTITY_PLOICYNOGET);
            businessNo = policyNoGetResponse.getPolicyNoGetResponse().getResponseBody().getPrePolicyNo();
        }
        apisBusiChannelOrder.setStatus("05");
        resultMap.put("businessNo", businessNo);
        // The quote result's JFeeFlag decides the status here, not the request's flag.
        if ("1".equals(mainDTO.getJFeeFlag())) {
            resultMap.put("policyStatus", "60");
        } else {
            resultMap.put("policyStatus", "30");
        }
        // No response is stored yet; execute deletes this row when the final status is "70".
        dataCompletionUtil.insertReqMsg(standerRequest, null, businessNo, "1");
        return resultMap;
    }
    /**
     * Public, static and mutable, so it is shared by every handler instance; it is filled once
     * when the class loads.
     */
    public static Map<String, String> underWriteFlagMap = new HashMap<>();
    static{
        underWriteFlagMap.put("2", "12");
        underWriteFlagMap.put("4", "14");
        underWriteFlagMap.put("5", "15");
    }

}
