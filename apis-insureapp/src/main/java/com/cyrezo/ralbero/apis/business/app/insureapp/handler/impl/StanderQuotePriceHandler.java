/*
 * Takes a quote-and-issue request through its full life: dataCompletion fills, checks and reprices
 * it, and execute sends it to the core insurance API for a quote, uploads any needed images, gets
 * a policy number and may submit the policy. execute reads the consumer sequence number that
 * dataCompletion puts into the request head, so both run on the same request in that order. One
 * ApisBusiChannelOrder object is shared across execute and policyNoGetService. Each step changes
 * its status, and a finally block saves it whether issuing succeeds or fails. policyConfirm
 * separately posts a payment notification and returns the business number from the reply.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ThyroidUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ZybxRiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyPaymentNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyPaymentNotifyResultRequestParams;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyPaymentNotifyResult;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiReqmsgLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StanderQuotePriceHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StanderQuotePriceHandler.class);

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
    MediaUploadUtil mediaUploadUtil;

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

    /**
     * Entity key passed to BaseApisParamUtil.verificationRequest for the incoming quote request.
     */
    private final String REQUEST_ENTITY_QUOTEPRICE = "quotePriceServiceRequest";

    /**
     * Key used to check the quote reply. execute then reads that reply through
     * getPolicyListQueryResponse, so this key and that getter must stay matched.
     */
    private final String RESPONSE_ENTITY_QUOTEPRICE = "policyListQueryResponse";

    private final String RESPONSE_ENTITY_PLOICYNOGET = "policyNoGetResponse";

    private final String RESPONSE_ENTITY_PLOICYSUBMIT = "policySubmitResponse";

    private final String API_POLICY_PAYMENT_NOTIFY = "policyPaymentNotify";

    /**
     * Fragment looked for in error messages from the core. When an error contains it, execute
     * replaces the message with a product-specific one.
     */
    private static final String CLAUSE_LIABILITY_KEY_WORD = "条款责任信息中";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Each intervalRestart call logs the time spent since the last call and resets the timer,
        // so each log line times only its own phase.
        TimeInterval timer = DateUtil.timer();
        // A fresh request head is set before verification, so any head the caller sent is
        // replaced.
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        BaseApisParamUtil.verificationRequest(request, REQUEST_ENTITY_QUOTEPRICE);
        //出单流水号重复校验
        dataCompletionUtil.verifyRepeatRequest(request);

        //数据补全
        dataCompletionUtil.dataCompletion(request);
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        // The consumer sequence number is the user code joined to the order number, for example
        // "U01" and "A100" give "U01A100". execute later copies it into the response head.
        request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode()+mainDTO.getOrderNo());
        log.warn("数据补全，用时 :{}", timer.intervalRestart());

        //出单规则校验
        quotePriceValidate.validateRquest(request);
        log.warn("出单规则校验，用时 :{}", timer.intervalRestart());

        //被保人标识处理
        dataCompletionUtil.settleInsuredFlag(request);

        //重新计算总保费
        dataCompletionUtil.calculateTotalPremium(request);
        log.warn("保费计算，用时 :{}", timer.intervalRestart());

        // 传给核心的数据中不传分期
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setPlanList(null);

        dataCompletionUtil.riskDataCompletion(request);

        dataCompletionUtil.fxqDataCompletion(request);

        // Final validation runs last, so it sees the fully completed request. All three of its
        // boolean switches are passed as true.
        commonsValidateUtil.executorValidate(request,true,true,true);
        return request;
    }




    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The order record is created before the try block so the finally block can save it even
        // when the quote or issue step throws.
        ApisBusiChannelOrder apisBusinessChannelOrder = new ApisBusiChannelOrder();
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());
        apisBusinessChannelOrder.setCreateTime(new Date());
        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();
        // sumPremium, comCode and mainDTO are declared outside the try because the finally block
        // reads them. mainDTO starts as an empty object so getSumAmount in finally works when the
        // quote call fails.
        Double sumPremium =  null;
        String comCode = null;
        MainDTO mainDTO = MainDTO.builder().build();
        try {
            // Status moves "01" here, "02" after uploads, "05" inside policyNoGetService, and "04"
            // only if the final policy status is "70".
            apisBusinessChannelOrder.setStatus("01");
            String businessNo = "";
            // Default policy status, kept when no submit branch below changes it.
            String policyStatus = "70";

            StanderResponse quotePriceResponse = this.coreInsureApi.quotePrice(request);
            BaseApisParamUtil.verificationResponse(quotePriceResponse, RESPONSE_ENTITY_QUOTEPRICE);
            // From here on, mainDTO holds the core's quote reply, not the request's main block.
            // requestMainDTO still points to the caller's data.
            mainDTO = quotePriceResponse.getPolicyListQueryResponse().getResponseBody().getMain();
            MainDTO requestMainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // Blank flags on the request are filled in: the payment flag from the core reply and
            // the step flag from the user code. Together they choose the submit branch further
            // down.
            if(StringUtils.isEmpty(requestMainDTO.getJFeeFlag())) {
                requestMainDTO.setJFeeFlag(mainDTO.getJFeeFlag());
            }
            if (StringUtils.isEmpty(requestMainDTO.getStepFlag())) {
                requestMainDTO.setStepFlag(dataCompletionUtil.getStepFlag(request.getHeader().getUserCode()));
            }
            apisBusinessChannelOrder.setPayType(mainDTO.getJFeeFlag());
            if(StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType()) && "0".equals(mainDTO.getJFeeFlag())) {
                //上传外部缴费类型时，缴费标识不能为0
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(), ChannelErrorCodeEnum.ERR_C10471.getKey());
            }
            // Captured here so the finally block can record the premium and the response can
            // report it.
            sumPremium = mainDTO.getSumPremium();
            comCode = mainDTO.getComCode();
            StanderResponse policySubmitResponse = null;
            apisBusinessChannelOrder.setProposalTime(LocalDateTime.now());
            apisBusinessChannelOrder.setProposalNo(mainDTO.getProposalNo());
            // 构造外部缴费渠道类型
            if (requestMainDTO.getOutPaymentType() == null) {
                // A null outside payment type becomes an empty string on the reply object, so
                // downstream packaging always sees a non-null value.
                mainDTO.setOutPaymentType("");
            } else {
                mainDTO.setOutPaymentType(requestMainDTO.getOutPaymentType());
            }
            // 指定险种影像上传
            if("P010998".equals(mainDTO.getRiskCode()) || "P010989".equals(mainDTO.getRiskCode()) || RiskCodeEnum.getType(mainDTO.getRiskCode()) == 3){
                request.getImgBatchUploadServiceRequest().getRequestBody()
                        .setOrderNo(mainDTO.getOrderNo());
                request.getImgBatchUploadServiceRequest().getRequestBody()
                        .setLinkNo(mainDTO.getProposalNo());
                mediaUploadUtil.syncImgBatchUpload(request);
            }

            // 人工核保影像上传
            List<InsuredIdvDTO> insuredIdvList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
            if(ObjectUtils.isNotEmpty(insuredIdvList)){
                // Only insureds with a non-blank manual underwriting id count. The underwriting
                // upload runs only if at least one exists.
                List<InsuredIdvDTO> haveManuals = insuredIdvList.stream().filter(ins -> StringUtils.isNotBlank(ins.getManualUwId())).collect(Collectors.toList());
                if(ObjectUtils.isNotEmpty(haveManuals)){
                    request.getImgBatchUploadServiceRequest().getRequestBody()
                            .setOrderNo(mainDTO.getOrderNo());
                    request.getImgBatchUploadServiceRequest().getRequestBody()
                            .setLinkNo(mainDTO.getProposalNo());
                    mediaUploadUtil.syncImgBatchUploadUw(request);
                }
            }

            // 甲状腺相关资料上传
            if(ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getIsThyriod())
                    && request.getQuotePriceServiceRequest().getRequestBody().getIsThyriod()){
                thyroidUtil.syncUpload(request,mainDTO.getProposalNo(), mainDTO.getOrderNo());
            }

            apisBusinessChannelOrder.setStatus("02");
            apisBusinessChannelOrder.setGiftType(mainDTO.getGiftType());
            // The returned map always holds "businessNo" and "policyStatus". policyStatus is "60"
            // when the core's payment flag is "1", otherwise "30".
            Map map = policyNoGetService(apisBusinessChannelOrder, request, mainDTO);
            String returnedStatus = DataCompletionUtil.castToClass(String.class, map.get("policyStatus"));
            policyStatus = StringUtils.isEmpty(returnedStatus) ? "70" : returnedStatus;
            businessNo = DataCompletionUtil.castToClass(String.class, map.get("businessNo"));
            // Submission happens only when the step flag is "1" and the payment flag is "0" or
            // "1". Any other combination keeps the business number and status from
            // policyNoGetService. At this point the local businessNo still equals the map value,
            // so both branches submit the same number.
            if("0".equals(requestMainDTO.getJFeeFlag())){
                if ("1".equals(requestMainDTO.getStepFlag())) {
                    policySubmitResponse = this.coreInsureApi.policySubmit(dataCompletionUtil.packagePolicyConfirmRequestData(mainDTO, request, businessNo,"P"));
                    BaseApisParamUtil.verificationResponse(policySubmitResponse, RESPONSE_ENTITY_PLOICYSUBMIT);
                    // The submit reply's business number is used unless it is empty or starts with
                    // "T". In those cases the pre-policy number from policyNoGetService is
                    // restored.
                    businessNo = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getBusinessNo();
                    if (StringUtils.isEmpty(businessNo) || businessNo.startsWith("T")){
                        businessNo = DataCompletionUtil.castToClass(String.class, map.get("businessNo"));
                    }
                    // Status is "70" when an outside payment type is given and the core flag is
                    // "1", or when the submit reply's prePayFlag is "1", or when the core flag is
                    // "0". Example: flag "1", no outside type, prePayFlag "0" gives "60".
                    if(StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType()) && "1".equals(mainDTO.getJFeeFlag())){
                        policyStatus = "70";
                    } else{
                        String prePayFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getPrePayFlag();
                        if("1".equals(prePayFlag) || "0".equals(mainDTO.getJFeeFlag())){
                            policyStatus = "70";
                        } else {
                            policyStatus = "60";
                        }
                    }
                }
            } else if("1".equals(requestMainDTO.getJFeeFlag())){
                if ("1".equals(requestMainDTO.getStepFlag())) {
                    // Same submit-and-status logic as the "0" branch above, with the business
                    // number read straight from the map.
                    policySubmitResponse = this.coreInsureApi.policySubmit(dataCompletionUtil.packagePolicyConfirmRequestData(mainDTO, request, DataCompletionUtil.castToClass(String.class, map.get("businessNo")),"P"));
                    BaseApisParamUtil.verificationResponse(policySubmitResponse, RESPONSE_ENTITY_PLOICYSUBMIT);
                    businessNo = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getBusinessNo();
                    if (StringUtils.isEmpty(businessNo) || businessNo.startsWith("T")){
                        businessNo = DataCompletionUtil.castToClass(String.class, map.get("businessNo"));
                    }
                    if(StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType()) && "1".equals(mainDTO.getJFeeFlag())){
                        policyStatus = "70";
                    }else{
                        String prePayFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getPrePayFlag();
                        if("1".equals(prePayFlag) || "0".equals(mainDTO.getJFeeFlag())){
                            policyStatus = "70";
                        } else {
                            policyStatus = "60";
                        }
                    }
                }
            }

            if (StringUtils.isNotEmpty(businessNo)) {
                apisBusinessChannelOrder.setPolicyNo(businessNo);
                apisBusinessChannelOrder.setPolicyTime(LocalDateTime.now());
                // Any status other than "70" leaves the order at "05", as set by
                // policyNoGetService.
                if("70".equals(policyStatus)){
                    apisBusinessChannelOrder.setStatus("04");
                }
                //分期订单记录
                if(ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList()) && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList().size() > 1){
                    dataCompletionUtil.insertInstallmentOrder(request,businessNo);
                }
                // 更新地址信息
                if(ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getIsThyriod())
                        && request.getQuotePriceServiceRequest().getRequestBody().getIsThyriod()){
                    // The thyroid address record is linked to the issued business number through
                    // the request's serial number and risk info.
                    thyroidUtil.updateAddressMsg(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getFLThyroidDTO().getSerialNumber(),
                            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo(),businessNo);
                }
            }
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());
            QuotePriceServiceResponseDTO responseBody = QuotePriceServiceResponseDTO.builder().build();
            // An empty business number is thrown as ERR_C10054. The catch block rethrows it, and
            // finally still saves the order with its current status.
            if (StringUtils.isNotEmpty(businessNo)) {
                responseBody.setPolicyStatus(policyStatus);
                responseBody.setTotalPremium(sumPremium);
                responseBody.setComCode(comCode);
                String agencyPolicyRef = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
                responseBody.setAgencyPolicyRef(agencyPolicyRef);
                responseBody.setBusinessNo(businessNo);
                responseBody.setProposalNo(mainDTO.getProposalNo());
                responseBody.setInsuredPremiumList(dataCompletionUtil.packagedInsuredPremiumList(request));
                if(ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo())){
                    responseBody.setCompanyInfo(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo());
                }
                if(ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList()) && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList().size() > 1) {
                    responseBody.setPayPlanList(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList());
                }
                responseBody.setEffectiveDate(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate());
                responseBody.setExpireDate(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getEndDate());
                quotePriceServiceResponse.setResponseBody(responseBody);
                responseHeadDTO.setStatus(1);
            } else {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(), ChannelErrorCodeEnum.ERR_C10054.getKey());
            }
            quotePriceServiceResponse.setResponseHead(responseHeadDTO);
            // The request log is written with type "2" here, after policyNoGetService wrote type
            // "1". For status "70" the type "1" entry for this business number is deleted.
            dataCompletionUtil.insertReqMsg(request, quotePriceServiceResponse, businessNo, "2");
            if(policyStatus.equals("70")){
                apisBusiReqmsgLogMapper.deleteApisBusiReqmsgLog(businessNo, "1");
            }
        } catch (ApisBusinessException e) {
            String errMsg = e.getMessage();
            // 判断条款正在上架
            if(errMsg.indexOf(CLAUSE_LIABILITY_KEY_WORD) != -1){
                String rationCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                String rationName = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsName();
                errMsg = "" + rationName + "【" + rationCode
                        + "】产品正快马加鞭上架中，请稍后再购买。";
            }
            // The original error code is kept; only the message may change.
            throw new ApisBusinessException(errMsg,e.getErrorCode());
        } finally {
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            // Premium and amount are set on the order only when the quote produced them. A failure
            // before the quote reply leaves both unset.
            if(ObjectUtil.isNotEmpty(sumPremium)){
                apisBusinessChannelOrder.setPremium(new BigDecimal(sumPremium));
            }
            if(ObjectUtil.isNotEmpty(mainDTO.getSumAmount())){
                apisBusinessChannelOrder.setAmount(new BigDecimal(mainDTO.getSumAmount()));
            }
            Date startDate = new Date();
            // The order is saved on every path, success or failure, with whatever status and
            // numbers it reached.
            dataCompletionUtil.insertApisBusinessChannelOrder(request, apisBusinessChannelOrder);
            QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
            // The extension record is written only when the main block has an internal remark or a
            // handler location.
            if(ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getInRemark())
                    || ObjectUtil.isNotEmpty(quotePriceDTO.getMain().getHandlerLoc())){
                dataCompletionUtil.insertApisBusinessChannelOrderExt(request,apisBusinessChannelOrder);
            }
            log.warn("新增渠道订单，用时 :{}", System.currentTimeMillis()-startDate.getTime());
        }
        // Reached only on success. Any exception leaves the method from the catch or finally path
        // before this point.
        return StanderResponse.builder().header(request.getHeader()).quotePriceServiceResponse(quotePriceServiceResponse).build();
    }

    /**
     * Returns the business number and the initial policy status. If the request already has a
     * policy reference, it is used as-is and the core is not called. Otherwise policyNoGet is
     * called with the proposal number and the quote request's head, and the pre-policy number is
     * taken from the reply. It also sets the shared order's status to "05" and logs the request
     * with type "1".
     */
    public Map policyNoGetService(ApisBusiChannelOrder apisBusiChannelOrder, StanderRequest request, MainDTO mainDTO) throws ApisBusinessException {
        // Capacity 2 matches the two entries this map ever holds.
        Map<String, Object> resultMap = new HashMap<>(2);
        String businessNo = "";
        if (StringUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyRef())) {
            businessNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyRef();
        } else {
            StanderResponse policyNoGetResponse = this.coreInsureApi.policyNoGet(StanderRequest.builder()
                    .header(request.getHeader())
                    .policyNoGetRequest(PolicyNoGetRequest.builder()
                            .requestHead(request.getQuotePriceServiceRequest().getRequestHead())
                            .requestBody(PolicyNoGetRequestDTO.builder().proposalNo(mainDTO.getProposalNo()).build())
                            .build()).build());
            BaseApisParamUtil.verificationResponse(policyNoGetResponse, RESPONSE_ENTITY_PLOICYNOGET);
            businessNo = policyNoGetResponse.getPolicyNoGetResponse().getResponseBody().getPrePolicyNo();
        }
        apisBusiChannelOrder.setStatus("05");
        resultMap.put("businessNo", businessNo);
        // Any payment flag other than "1", including null, gives "30".
        if("1".equals(mainDTO.getJFeeFlag())) {
            resultMap.put("policyStatus", "60");
        } else {
            resultMap.put("policyStatus", "30");
        }
        dataCompletionUtil.insertReqMsg(request, null, businessNo, "1");
        return resultMap;
    }


    /**
     * 调用核心支付通知接口，返回业务号
     *
     * @param proposalNo
     * @param bizType
     * @throws ApisBusinessException
     */
    public String policyConfirm(String proposalNo,String bizType) throws ApisBusinessException {
        // 支付通知节点
        PolicyPaymentNotifyRequest policyPaymentNotifyRequest = PolicyPaymentNotifyRequest.builder().build();
        // A new head is built here instead of reusing a quote request head.
        policyPaymentNotifyRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        // The proposal number passed in is sent as the notification's business number, together
        // with the caller's business type.
        policyPaymentNotifyRequest.setRequestBody(PolicyPaymentNotifyResultRequestParams.builder().businessNo(proposalNo).businessType(bizType).build());

        // The notification is posted through HttpRequestService, with the same name used for both
        // of its first two arguments, and the reply is mapped to PolicyPaymentNotifyResult.
        PolicyPaymentNotifyResult result = httpRequestService.convertAndSend(API_POLICY_PAYMENT_NOTIFY, API_POLICY_PAYMENT_NOTIFY,
                policyPaymentNotifyRequest, PolicyPaymentNotifyResult.class);
        // Success requires a non-empty reply whose head status is 1. Any other outcome is logged
        // and thrown as ERR_C10054.
        if(ObjectUtil.isNotEmpty(result) && 1 == result.getResponseHead().getStatus()){
            return result.getResponseBody().getBizNo();
        } else {
            // 无响应或者异常则抛出异常
            log.error("缴费通知失败，{}", proposalNo);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(),ChannelErrorCodeEnum.ERR_C10054.getKey());
        }
    }





    /**
     * No checks run after the quote; the method returns at once.
     */
    @Override
    public void validAfterQuotePrice(StanderRequest request) {}




}
