/*
 * Quotes and issues insurance policies against a core insurance API, and records each attempt as a
 * channel order. dataCompletion prepares the request: it sets a new request head, runs the base
 * and duplicate checks, completes the data, applies group rules and calculates premiums. execute
 * then runs the group flow. That flow calls the core group quote, obtains a policy number through
 * policyNoGetService, issues the group policy and builds the response. asynPolicyInsure is a
 * separate flow that uses the fee and step flags to decide whether to submit the policy and what
 * status to report. In both flows, a finally block saves the channel order whether the call
 * succeeds or fails, moving its status through "01", "02", "05", "04" and "00". execute reads the
 * consumerSeqNo from the request head that dataCompletion installs.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.GroupPolicyUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanReqDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyPaymentNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyPaymentNotifyResultRequestParams;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyPaymentNotifyResult;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiReqmsgLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 异步投保处理类
 */
public class StanderAsyncGroupQuotePriceHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderQuotePriceHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    /**
     * Used only by policyConfirm, to post the payment notification.
     */
    @Autowired
    HttpRequestService httpRequestService;
    /**
     * Supplies the group issuance rule check that dataCompletion runs after data completion.
     */
    @Autowired
    QuotePriceValidate quotePriceValidate;
    /**
     * Used only by asynPolicyInsure, for the image upload required by two specific risk codes.
     */
    @Autowired
    MediaUploadUtil mediaUploadUtil;
    /**
     * Used only to delete the type "1" request-message record once a policy reaches status "70".
     */
    @Autowired
    ApisBusiReqmsgLogMapper apisBusiReqmsgLogMapper;
    /**
     * Used only in synPolicyInusred, to issue the group policy once a policy number is known.
     */
    @Autowired
    private GroupPolicyUtil groupPolicyUtil;
    /**
     * Injected but not called anywhere in the methods of this class.
     */
    @Autowired
    private CommonsValidateUtil commonsValidateUtil;


    //投保
    private final String  REQUEST_ENTITY_QUOTEPRICE = "quotePriceServiceRequest";
    /**
     * Entity name that verificationResponse checks for the quote result. The core quote response
     * carries its body under getPolicyListQueryResponse, so the check uses that name rather than a
     * quote-specific one.
     */
    private final String  RESPONSE_ENTITY_QUOTEPRICE = "policyListQueryResponse";
    private final String  RESPONSE_ENTITY_PLOICYNOGET = "policyNoGetResponse";
    private final String  RESPONSE_ENTITY_PLOICYSUBMIT = "policySubmitResponse";
    /**
     * Passed as both of the first two arguments of convertAndSend in policyConfirm.
     */
    private final String API_POLICY_PAYMENT_NOTIFY ="policyPaymentNotify";
    /**
     * Substring searched for in business error messages. When it is found, both flows replace the
     * whole message with a product-listing notice built from the first coverage item.
     */
    private static final String CLAUSE_LIABILITY_KEY_WORD ="条款责任信息中";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // intervalRestart is called at each log, so every warn line reports only the time taken by
        // the stage just before it, not the total so far.
        TimeInterval timer = DateUtil.timer();
        // A fresh request head is set here, and its consumerSeqNo is later echoed in the response
        // head.
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        //基础校验
        BaseApisParamUtil.verificationRequest(request, REQUEST_ENTITY_QUOTEPRICE);
        // The repeat check runs on the verified request before any completion alters it.
        dataCompletionUtil.verifyRepeatRequest(request);
        //数据补全
        dataCompletionUtil.dataCompletion(request);
        log.warn("数据补全，用时 :{}",timer.intervalRestart());
        //出单规则校验
        quotePriceValidate.validateRquestGroup(request);
        log.warn("出单规则校验，用时 :{}",timer.intervalRestart());
        //被保人标志
        dataCompletionUtil.settleInsuredFlag(request);
        //保费计算
        dataCompletionUtil.calculateTotalPremium(request);
        log.warn("保费计算，用时 :{}",timer.intervalRestart());
        //分期列表
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setPlanList(null);
        //出单方式设置
        if(StringUtils.isBlank(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getIssueFlag())){
            // Only a blank issue flag defaults to "Y"; a value the caller supplied is kept.
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setIssueFlag("Y");
        }
        //保单类型设置为02
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setPolicyType("02");
        // Returns the same instance it received, now carrying a cleared plan list and policy type
        // "02", which is set whatever the caller sent.
        return request;
    }

    /**
     * Requests handled here always take the group flow in synPolicyInusred; asynPolicyInsure is
     * not reached from this method.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        //投保
        return synPolicyInusred(request);
    }

    /**
     * 异步投保处理
     * 新建渠道日志表和渠道订单表 订单编号为主落地编号
     * @param request 请求报文
     * @return 响应报文
     * @throws ApisBusinessException 自定义异常
     */
    public StanderResponse asynPolicyInsure(StanderRequest request) throws ApisBusinessException {
        //新建渠道订单表信息
        ApisBusiChannelOrder apisBusinessChannelOrder = new ApisBusiChannelOrder();
        // The request and create times are stamped before any core call, so the row saved in
        // finally has a start time even when the first call fails.
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());
        apisBusinessChannelOrder.setCreateTime(new Date());
        // The response and mainDTO are built empty before the try block, so finally can read
        // mainDTO.getSumAmount even if the core quote throws. sumPremium stays null in that case,
        // and the premium is then left unset.
        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();
        Double sumPremium = null;
        MainDTO mainDTO = MainDTO.builder().build();
        try{
            // "01" marks a started order. A failure before the policy number is fetched leaves
            // "01" in the saved row, because the catch in this flow does not change the status.
            apisBusinessChannelOrder.setStatus("01");
            // 保单类型 60-已承保，70-已出单
            String businessNo = "";
            String policyStatus = "70";
            Date startTime = new Date();
            //核心试算
            StanderResponse quotePriceResponse = coreInsureApi.quotePrice(request);
            log.warn("续保调用投保试算接口耗时：{}",System.currentTimeMillis()-startTime.getTime());
            //返回参数补全
            BaseApisParamUtil.verificationResponse(quotePriceResponse,RESPONSE_ENTITY_QUOTEPRICE);
            // mainDTO is replaced by the core main block. The finally block reads the sum amount
            // from this object, not from the request.
            mainDTO = quotePriceResponse.getPolicyListQueryResponse().getResponseBody().getMain();
            //交费方式
            MainDTO requestMainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            // The request's fee flag wins, and the core value fills it only when the request is
            // empty. The step flag is likewise resolved from the caller's user code only when it
            // is missing.
            if(StringUtils.isEmpty(requestMainDTO.getJFeeFlag())){
                requestMainDTO.setJFeeFlag(mainDTO.getJFeeFlag());
            }
            // 出单方式
            if(StringUtils.isEmpty(requestMainDTO.getStepFlag())){
                requestMainDTO.setStepFlag(dataCompletionUtil.getStepFlag(request.getHeader().getUserCode()));
            }
            // 回填交费方式到渠道订单表
            apisBusinessChannelOrder.setPayType(mainDTO.getJFeeFlag());
            //校验是否支持线下支付
            if(StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType()) && "0".equals(mainDTO.getJFeeFlag())){
                // Offline payment is rejected when the core reports fee flag "0". The throw passes
                // through the catch unchanged, and finally saves the order with status "01" and no
                // proposal number.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10471.getValue(),ChannelErrorCodeEnum.ERR_C10471.getKey());
            }
            //保费金额
            sumPremium = mainDTO.getSumPremium();
            StanderResponse policySubmitResponse = null;
            apisBusinessChannelOrder.setProposalTime(LocalDateTime.now());
            // The proposal number is recorded before the number lookup, so a later failure still
            // saves it on the order.
            apisBusinessChannelOrder.setProposalNo(mainDTO.getProposalNo());
            // A null offline payment type becomes "" on mainDTO before mainDTO is used to build
            // the policy confirm request.
            mainDTO.setOutPaymentType(requestMainDTO.getOutPaymentType()==null?"":requestMainDTO.getOutPaymentType());
            // 指定险种上传影像件
            if ("P010998".equals(mainDTO.getRiskCode()) || "P010989".equals(mainDTO.getRiskCode())) {
                // The request must carry an image batch upload section for these two risk codes.
                // The upload is linked by the core order number and proposal number.
                request.getImgBatchUploadServiceRequest().getRequestBody().setOrderNo(mainDTO.getOrderNo());
                request.getImgBatchUploadServiceRequest().getRequestBody().setLinkNo(mainDTO.getProposalNo());
                mediaUploadUtil.syncImgBatchUpload(request);
            }
            apisBusinessChannelOrder.setStatus("02");
            apisBusinessChannelOrder.setGiftType(mainDTO.getGiftType());
            // policyNoGetService sets the order status to "05". Status "02" therefore survives
            // only if obtaining the policy number throws.
            Map map = policyNoGetService(apisBusinessChannelOrder,request,mainDTO);
            //非见费出单/见费出单标志
            policyStatus = DataCompletionUtil.castToClass(String.class,map.get("policyStatus"));
            // policyNoGetService always stores "60" (core fee flag "1") or "30" (any other flag),
            // so the "70" default applies only to an empty value. For example, a core fee flag of
            // "0" gives "30".
            policyStatus = StringUtils.isEmpty(policyStatus) ? "70" : policyStatus;
            businessNo = DataCompletionUtil.castToClass(String.class,map.get("businessNo"));
            //非见费出单
            if("0".equals(requestMainDTO.getJFeeFlag())) {
                // When the step flag is not "1", no submission is made. The number from
                // policyNoGetService is kept, and the status stays at "60" or "30".
                if("1".equals(requestMainDTO.getStepFlag())) {
                    Date submitStartDate = new Date();
                    // "P" is passed together with the number from policyNoGetService to build the
                    // confirm request.
                    policySubmitResponse = coreInsureApi.policySubmit(dataCompletionUtil.packagePolicyConfirmRequestData(mainDTO,request,businessNo,"P"));
                    log.warn("核心出单接口耗时(非见费出单)：{}",System.currentTimeMillis()-submitStartDate.getTime());
                    BaseApisParamUtil.verificationResponse(policySubmitResponse,RESPONSE_ENTITY_PLOICYSUBMIT);
                    businessNo = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getBusinessNo();
                    // A submit result that is empty or starts with "T" is discarded in favour of
                    // the number from policyNoGetService. For example, "T123" falls back to that
                    // number, while "P456" is kept.
                    businessNo = StringUtils.isEmpty(businessNo) || businessNo.startsWith("T") ? DataCompletionUtil.castToClass(String.class,map.get("businessNo")) : businessNo;
                    //支持线下支付
                    if(StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType())&& "1".equals(mainDTO.getJFeeFlag())){
                        // This branch is reached when the request fee flag is "0", the core fee
                        // flag is "1" and an offline payment type is present. The status is then
                        // forced to "70".
                        policyStatus = "70";
                    }else {
                        //核心返回出单信息，pay_flag，非见费1-已缴费，0-未缴费，需要接口变更pay_flag为1
                        String prePayFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getPrePayFlag();
                        // The result is "70" when the core reports prePayFlag "1" or the core fee
                        // flag is "0", otherwise "60". The check reads mainDTO's flag, which can
                        // differ from the request flag tested above, because a request value is
                        // never overwritten.
                        policyStatus = "1".equals(prePayFlag)  || "0".equals(mainDTO.getJFeeFlag()) ? "70": "60";
                    }
                }
            }else {
                //见费出单,需要判断出单方式
                if("1".equals(requestMainDTO.getJFeeFlag())&& "1".equals(requestMainDTO.getStepFlag())){
                    Date submitStartDate = new Date();
                    // The map number is passed directly; it is the same value that businessNo
                    // holds at this point.
                    policySubmitResponse = coreInsureApi.policySubmit(dataCompletionUtil.packagePolicyConfirmRequestData(mainDTO,request,DataCompletionUtil.castToClass(String.class,map.get("businessNo")),"P"));
                    log.warn("核心出单接口耗时(见费出单)：{}",System.currentTimeMillis()-submitStartDate.getTime());
                    BaseApisParamUtil.verificationResponse(policySubmitResponse,RESPONSE_ENTITY_PLOICYSUBMIT);
                    businessNo = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getBusinessNo();
                    // Same fallback as the non-prepaid branch: an empty or "T"-prefixed number
                    // reverts to the one from policyNoGetService.
                    businessNo = StringUtils.isEmpty(businessNo)|| businessNo.startsWith("T") ? DataCompletionUtil.castToClass(String.class,map.get("businessNo")) : businessNo;
                    //个险默认出单，核心返回出单信息，pay_flag，见费1-已缴费
                    if(StringUtils.isNotEmpty(requestMainDTO.getOutPaymentType())&& "1".equals(mainDTO.getJFeeFlag())){
                        policyStatus = "70";
                    }else {
                        //核心返回出单信息，pay_flag，非见费1-已缴费，0-未缴费，需要接口变更pay_flag为1
                        String prePayFlag = policySubmitResponse.getPolicySubmitResponse().getResponseBody().getPrePayFlag();
                        policyStatus = "1".equals(prePayFlag)  || "0".equals(mainDTO.getJFeeFlag()) ? "70": "60";
                    }
                }
            }
            //校验保单号
            if(StringUtils.isNotEmpty(businessNo)){
                //生成订单
                apisBusinessChannelOrder.setPolicyNo(businessNo);
                apisBusinessChannelOrder.setPolicyTime(LocalDateTime.now());
                // Status "04" is set only for issued policies. Otherwise the order keeps "05" from
                // policyNoGetService.
                if("70".equals(policyStatus)){
                    //已出单
                    apisBusinessChannelOrder.setStatus("04");
                }
                //是否多期交费/多期出单
                if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList()) && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList().size() > 1) {
                    // An installment order is inserted only for two or more pay plans; a null list
                    // or a single plan skips it.
                    dataCompletionUtil.insertInstallmentOrder(request, businessNo);
                }
            }
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            // This head must already exist on the request. dataCompletion installs it through
            // initRequestHead.
            responseHeadDTO.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());
            QuotePriceServiceResponseDTO responseBody =QuotePriceServiceResponseDTO.builder().build();
            //返回数据
            if(StringUtils.isNotEmpty(businessNo)) {
                // The returned status is "30", "60" or "70", depending on the branch above. For
                // example, fee flag "1" with step flag "0" returns "60".
                responseBody.setPolicyStatus(policyStatus);
                responseBody.setTotalPremium(sumPremium);
                //保单编号
                String agencyPolicyRef = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
                responseBody.setAgencyPolicyRef(agencyPolicyRef);
                responseBody.setBusinessNo(businessNo);
                //被保人保费列表
                responseBody.setInsuredPremiumList(dataCompletionUtil.packagedInsuredPremiumList(request));
                //公司信息
                if(ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo())){
                    responseBody.setCompanyInfo(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo());
                }
                //分期列表
                if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList()) && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList().size() > 1) {
                    responseBody.setPayPlanList(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList());
                }
                responseBody.setEffectiveDate(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate());
                responseBody.setExpireDate(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getEndDate());
            } else {
                //保单编号为空的情况
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(),ChannelErrorCodeEnum.ERR_C10054.getKey());
            }
            quotePriceServiceResponse.setResponseBody(responseBody);
            // Status 1 is set only on this success path. Failures reach the caller as exceptions,
            // not as a response with a failure status.
            responseHeadDTO.setStatus(1);
            quotePriceServiceResponse.setResponseHead(responseHeadDTO);
            // Reqmsg type "2" stores the final response. When the policy is issued ("70"), the
            // type "1" record written by policyNoGetService for the same number is removed.
            dataCompletionUtil.insertReqMsg(request,quotePriceServiceResponse,businessNo,"2");
            // policyStatus cannot be null here, because it was defaulted to "70" when the map
            // value was empty.
            if(policyStatus.equals("70")){
                apisBusiReqmsgLogMapper.deleteApisBusiReqmsgLog(businessNo,"1");
            }

        }catch (ApisBusinessException e){
            // Only ApisBusinessException is caught. Other exceptions propagate unchanged, but
            // finally still saves the order.
            String errMsg = e.getMessage();
            //条款责任信息中的文案替换为商品上架提示文案
            if(errMsg.indexOf(CLAUSE_LIABILITY_KEY_WORD)!=-1){
                // The rewrite relies on the request having at least one coverage item. For
                // example, goods name "A" with code "B" gives "A【B】" followed by the listing
                // notice.
                String rationCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                String rationName = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsName();
                errMsg = "" + rationName +"【"+rationCode+"】"+ "产品正快马加鞭上架中，请稍后再购买。";
            }
            // The original error code is kept and only the message may change. Unlike the group
            // flow, the order status is not set to "00" here.
            throw new ApisBusinessException(errMsg,e.getErrorCode());
        }finally {
            //保存渠道订单
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            //保费金额
            if(ObjectUtil.isNotEmpty(sumPremium)){
                // Premium and amount are written only when present, so a failure before the quote
                // leaves both empty on the saved row.
                apisBusinessChannelOrder.setPremium(new BigDecimal(sumPremium));
            }
            //保额
            if(ObjectUtil.isNotEmpty(mainDTO.getSumAmount())){
                apisBusinessChannelOrder.setAmount(new BigDecimal(mainDTO.getSumAmount()));
            }
            Date startDate = new Date();
            // This runs in finally, so every call, whether it succeeds or fails, saves one order
            // row with the last status that was set.
            dataCompletionUtil.insertApisBusinessChannelOrder(request,apisBusinessChannelOrder);
            log.warn("新增渠道订单，用时 :{}",System.currentTimeMillis()-startDate.getTime());
        }

        // Reached only on success, because every failure path above ends in a thrown exception.
        return StanderResponse.builder().header(request.getHeader()).
                quotePriceServiceResponse(quotePriceServiceResponse)
                .build();
    }

    /**
     * 同步投保处理
     * 新建渠道日志表和渠道订单表 订单编号为主落地编号
     * @param request 请求报文
     * @return 响应报文
     * @throws ApisBusinessException 自定义异常
     */
    public StanderResponse synPolicyInusred(StanderRequest request) throws ApisBusinessException {
        //新建渠道订单表信息
        ApisBusiChannelOrder apisBusinessChannelOrder = new ApisBusiChannelOrder();
        apisBusinessChannelOrder.setRequestTime(LocalDateTime.now());
        apisBusinessChannelOrder.setCreateTime(new Date());
        // 异步回调地址
        apisBusinessChannelOrder.setNotifyUrl(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getNotifyUrl());
        QuotePriceServiceResponse quotePriceServiceResponse = QuotePriceServiceResponse.builder().build();
        Double sumPremium = null;
        MainDTO mainDTO = MainDTO.builder().build();

        // 移除InsuredIdvList
        CoverageDTO coverage=request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage();
        // The individual insured list is moved into groupPlanReqDTO, and the request is cleared
        // before the core group quote, so quotePriceForGroup and policyNoGetService never see it.
        // This happens outside try, so the request stays stripped after the method returns or
        // fails, and only groupPolicyIssue receives the list.
        GroupPlanReqDTO groupPlanReqDTO = GroupPlanReqDTO.builder().build();
        groupPlanReqDTO.setInsuredIdvList(coverage.getInsuredIdvList());
        coverage.setInsuredIdvList(null);
        try{
            // "01" is overwritten by "05" in policyNoGetService, or by "00" in the catch.
            apisBusinessChannelOrder.setStatus("01");
            // 保单类型 60-已承保，70-已出单
            String businessNo = "";
            // The group status is fixed at "60", and the status returned by policyNoGetService is
            // ignored. The "70" clean-up below therefore does not run in this flow, and the type
            // "1" reqmsg record is kept.
            String policyStatus = "60";
            Date startTime = new Date();
            //核心试算
            StanderResponse quotePriceResponse = coreInsureApi.quotePriceForGroup(request);
            log.warn("续保调用投保试算接口耗时：{}",System.currentTimeMillis()-startTime.getTime());
            //返回参数补全
            BaseApisParamUtil.verificationResponse(quotePriceResponse,RESPONSE_ENTITY_QUOTEPRICE);
            mainDTO = quotePriceResponse.getPolicyListQueryResponse().getResponseBody().getMain();
            // 仅记录核心保单号 集体保单状态不需要
            Map map = policyNoGetService(apisBusinessChannelOrder,request,mainDTO);
            businessNo = DataCompletionUtil.castToClass(String.class,map.get("businessNo"));
            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());
            QuotePriceServiceResponseDTO responseBody =QuotePriceServiceResponseDTO.builder().build();
            //保费金额
            sumPremium = mainDTO.getSumPremium();
            //校验保单号
            if(StringUtils.isNotEmpty(businessNo)){
                //生成订单
                apisBusinessChannelOrder.setProposalNo(mainDTO.getProposalNo());
                apisBusinessChannelOrder.setPolicyNo(businessNo);
                // 集体出单
                groupPolicyUtil.groupPolicyIssue(request,groupPlanReqDTO,quotePriceResponse,businessNo);
            } else {
                //保单编号为空的情况
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(),ChannelErrorCodeEnum.ERR_C10054.getKey());
            }
            //返回数据
            responseBody.setPolicyStatus(policyStatus);
            responseBody.setTotalPremium(sumPremium);
            //保单编号
            String agencyPolicyRef = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
            responseBody.setAgencyPolicyRef(agencyPolicyRef);
            responseBody.setBusinessNo(businessNo);
            //公司信息
            if(ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo())){
                responseBody.setCompanyInfo(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCompanyInfo());
            }
            //分期列表
            if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList()) && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList().size() > 1) {
                responseBody.setPayPlanList(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList());
            }
            responseBody.setEffectiveDate(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate());
            responseBody.setExpireDate(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getEndDate());

            quotePriceServiceResponse.setResponseBody(responseBody);
            responseHeadDTO.setStatus(1);
            quotePriceServiceResponse.setResponseHead(responseHeadDTO);
            // The type "2" message stores the response under the policy number. The type "1"
            // record from policyNoGetService stays, because policyStatus is "60" here.
            dataCompletionUtil.insertReqMsg(request,quotePriceServiceResponse,businessNo,"2");
            if(policyStatus.equals("70")){
                apisBusiReqmsgLogMapper.deleteApisBusiReqmsgLog(businessNo,"1");
            }

        }catch (ApisBusinessException e){
            String errMsg = e.getMessage();
            //条款责任信息中的文案替换为商品上架提示文案
            if(errMsg.indexOf(CLAUSE_LIABILITY_KEY_WORD)!=-1){
                String rationCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
                String rationName = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsName();
                errMsg = "" + rationName +"【"+rationCode+"】"+ "产品正快马加鞭上架中，请稍后再购买。";
            }
            // Only business failures mark the group order "00". On success the status remains "05"
            // from policyNoGetService, and other exceptions leave the last status set.
            apisBusinessChannelOrder.setStatus("00");
            throw new ApisBusinessException(errMsg,e.getErrorCode());
        }finally {
            //保存渠道订单
            apisBusinessChannelOrder.setFinishedTime(LocalDateTime.now());
            //保费金额
            if(ObjectUtil.isNotEmpty(sumPremium)){
                // Same premium and amount rule as the other flow. A quote failure leaves both
                // empty, while the status is "00" for a business failure.
                apisBusinessChannelOrder.setPremium(new BigDecimal(sumPremium));
            }
            //保额
            if(ObjectUtil.isNotEmpty(mainDTO.getSumAmount())){
                apisBusinessChannelOrder.setAmount(new BigDecimal(mainDTO.getSumAmount()));
            }
            Date startDate = new Date();
            // The group flow saves through the group order insert rather than
            // insertApisBusinessChannelOrder.
            dataCompletionUtil.insertApisGroupBusinessChannelOrder(request,apisBusinessChannelOrder);
            log.warn("新增渠道订单，用时 :{}",System.currentTimeMillis()-startDate.getTime());
        }

        return StanderResponse.builder().header(request.getHeader()).
                quotePriceServiceResponse(quotePriceServiceResponse)
                .build();
    }

    /**
     * 获取保单号
     * @param apisBusiChannelOrder
     * @param request
     * @param mainDTO
     * @return
     * @throws ApisBusinessException
     */
    public Map policyNoGetService(ApisBusiChannelOrder apisBusiChannelOrder, StanderRequest request,MainDTO mainDTO) throws ApisBusinessException {
        // Holds exactly two entries, "businessNo" and "policyStatus", which the callers read back
        // through castToClass.
        Map<String,Object> resultMap = new HashMap<>(2);
        String businessNo = "";

        // A policy reference supplied in the request is used as is, with no core call. Otherwise
        // the core prePolicyNo for the quoted proposal number is used.
        if(StringUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyRef())){
            //请求中已传保单号的直接使用
            businessNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyRef();
        }else {
            //调取核心获取保单号
            StanderResponse policyNoGetResponse = coreInsureApi.policyNoGet(StanderRequest.builder()
                    .header(request.getHeader())
                    .policyNoGetRequest(
                            PolicyNoGetRequest.builder()
                                    .requestHead(request.getQuotePriceServiceRequest().getRequestHead())
                                    .requestBody(
                                            PolicyNoGetRequestDTO.builder()
                                                    .proposalNo(mainDTO.getProposalNo()).build()
                                    ).build()
                    ).build());
            BaseApisParamUtil.verificationResponse(policyNoGetResponse,RESPONSE_ENTITY_PLOICYNOGET);
            // prePolicyNo may come back empty. The callers then throw C10054 after this method has
            // already recorded status "05" and the type "1" message.
            businessNo = policyNoGetResponse.getPolicyNoGetResponse().getResponseBody().getPrePolicyNo();
        }
        // Status "05" is set whichever source supplied the number, including an empty one.
        apisBusiChannelOrder.setStatus("05");
        resultMap.put("businessNo",businessNo);
        //交费标志为1时状态为60，否则为30
        if("1".equals(mainDTO.getJFeeFlag())){
            resultMap.put("policyStatus","60");
        }else {
            resultMap.put("policyStatus","30");
        }
        //投保
        dataCompletionUtil.insertReqMsg(request,null,businessNo,"1");
        return resultMap;
    }

    /**
     * 出单确认,缴费通知接口
     * @param proposalNo 投保单号
     * @param bizType 业务类型
     * @return
     * @throws ApisBusinessException
     */
    public String policyConfirm(String proposalNo,String bizType) throws ApisBusinessException {
        PolicyPaymentNotifyRequest policyPaymentNotifyRequest = PolicyPaymentNotifyRequest.builder().build();
        // A new head is created for each call, independent of any quote request.
        policyPaymentNotifyRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        // The proposal number is sent in the businessNo field.
        policyPaymentNotifyRequest.setRequestBody(PolicyPaymentNotifyResultRequestParams.builder()
                .businessNo(proposalNo)
                .businessType(bizType).build());
        // Posts to the payment notify API and maps the reply into PolicyPaymentNotifyResult.
        PolicyPaymentNotifyResult result = httpRequestService.convertAndSend(API_POLICY_PAYMENT_NOTIFY, API_POLICY_PAYMENT_NOTIFY, policyPaymentNotifyRequest,PolicyPaymentNotifyResult.class);
        // Success requires a non-null result whose head status is 1, and the returned value is the
        // core bizNo. Any other result logs the proposal number and throws C10054.
        if (ObjectUtil.isNotEmpty(result) && 1==result.getResponseHead().getStatus()) {
            // Returns the core bizNo, which need not match the proposal number that was sent.
            return result.getResponseBody().getBizNo();
        } else {
            // Only the proposal number is logged. The thrown C10054 is the same code used for an
            // empty policy number in both flows.
            log.error("缴费通知失败，{}",proposalNo);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10054.getValue(),ChannelErrorCodeEnum.ERR_C10054.getKey());
        }
    }

}
