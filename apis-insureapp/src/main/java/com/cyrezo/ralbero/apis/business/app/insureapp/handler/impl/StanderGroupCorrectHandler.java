/*
 * Runs a group-policy endorsement request in three steps that share state through the
 * StanderRequest and StanderResponse objects. dataCompletion fills the quote-price request: its
 * head, sequence number, PolicyDTO and insured data. execute sends the correction quote, uploads
 * any images, and sends a confirmation when issueFlag is "Y". beforeReturn turns the saved quote
 * and submit responses into an endorsement response and stores a correction order record. Each
 * step reads what the step before it wrote, so the steps must run in that order.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmployeeImageUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.TeamPersonsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseApplyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicySubmitResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectReqMsgLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ApisCommonConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implements the BusinessHandler steps for group corrections; it keeps no state of its own between
 * calls apart from the injected collaborators and the constants.
 */
public class StanderGroupCorrectHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StanderGroupCorrectHandler.class);
    /**
     * Spring injects every collaborator below; the core APIs carry the correction quote and
     * confirm calls, while the utilities handle data completion, uploads and config lookups.
     */
    @Autowired
    CoreCorrectApi coreCorrectApi;
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    ApisBusiCorrectReqMsgLogService apisBusiCorrectReqMsgLogService;
    @Autowired
    private ApisBusinessService apisBusinessService;
    @Autowired
    private ApisBusiCorrectOrderService apisBusiCorrectOrderService;
    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;
    @Autowired
    MediaUploadUtil mediaUploadUtil;
    @Autowired
    private EmployeeImageUploadUtil employeeImageUploadUtil;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    private static String CHANNEL_CODE = "all";
    private static String OPERATE_CODE = "all";
    /**
     * Underwriting type codes chosen in dataCorrectConfirmCompletion: EX for normal requests, BH
     * when the main record is marked manual "Y", and IN, which overrides both, when the fee flag
     * resolves to "1".
     */
    private static String UNDER_WRITE_EX = "EX";

    private static String UNDER_WRITE_BH = "BH";

    private static String UNDER_WRITE_IN = "IN";
    /**
     * Fills the quote-price request in place and returns the same object; each step below relies
     * on data set by the step before it.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Runs first, so a repeated request fails before any part of the request is changed.
        dataCompletionUtil.verifyRepeatRequest(request);
        // 初始化报文头信息
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        List<GroupPlanDTO> planList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList();
        //planList为空时使用订单号生成流水号
        if (ObjectUtils.isEmpty(planList)){
            // The head set just above must already exist here; with no plan list (null or empty)
            // the sequence number is user code plus order number, e.g. user "U1" and order "O9"
            // give "U1O9".
            request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode() + mainDTO.getOrderNo());
        }else {
            // With a plan list present, the business key from the header replaces the order number
            // in the sequence number.
            request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode() + request.getHeader().getBusinessKey());
        }
        // 保全请求试算接口数据完善
        PolicyDTO policyDTO = dataCompletionUtil.executeGroupCorrectPolicyDetails(request);
        // Stored on the quote so later steps can read it from the request: the self-help check,
        // execute, beforeReturn's order data and transformEmployee.
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setPolicyDTO(policyDTO);
        // 校验自助平台
        dataCompletionUtil.selfHelpPlatformProcess(request, request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO());
        // 保全日期校验
        dataCompletionUtil.verifyGroupCorrectDate(request);
        // 完善被保险人参保信息
        List<InsuredIdvDTO>  insuredIdvList= dataCompletionUtil.transformInsured(request);
        // The insured list built just above is handed to the util's own confirm completion along
        // with the request after the employees have been transformed.
        dataCompletionUtil.transformEmp(request);
        dataCompletionUtil.dataCorrectConfirmCompletion(request, insuredIdvList);
        return request;
    }

    /**
     * Decides between quote-only and quote-plus-confirm, calls the core correction quote, uploads
     * images once an apply number exists, checks the status, and for issueFlag "Y" sends the
     * confirmation while keeping the quote response.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // 判断是否是雇员清单接口的批改保全
        // 渠道配置批改保存雇员清单开关
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
        // The channel config is looked up by this code; a channel code is added only when the
        // policy has a sales list, using its agent code.
        channelConfigsCondition.setConfigCode("employee_count_flag");
        if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO().getSalesList())) {
            channelConfigsCondition.setChannelCode(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO().getSalesList().getAgentCode());
        }
        TeamPersonsDTO teamPersonsDTO = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getTeamPersons();
        // The employee-count threshold comes from the channel config value and falls back to 50
        // when there is no config or its value is blank; a non-numeric value makes
        // Integer.parseInt below throw.
        String employeeCount = null;
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        if (ObjectUtil.isNotEmpty(channelConfigs)){
            employeeCount = channelConfigs.getConfigValue();
        }
        if (StringUtils.isBlank(employeeCount)){
            employeeCount = "50";
        }
        PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
        List<ItemEmployeeDTO> itemEmployeeDTOS = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemEmployeeDTOS();
        //雇员清单存在
        if (ObjectUtils.isNotEmpty(itemEmployeeDTOS)){
            // Marks the team as having no image by default; only lists longer than the threshold
            // switch it to true, e.g. 51 employees against 50 are uploaded, while exactly 50 are
            // not.
            teamPersonsDTO.setIsExistImgId(ApisCommonConstantsEnum.MASTER_POLICY_FALSE.getKey());
            if (itemEmployeeDTOS.size() > Integer.parseInt(employeeCount)){
                teamPersonsDTO.setIsExistImgId(ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey());
                //获取影像地址
                String fileAddress = employeeImageUploadUtil.employeeListUpload(JSON.toJSONString(teamPersonsDTO), policyDTO.getMain().getPolicyNo(),request);
                // An upload that returns no address stops the request with ERR_N11001 before
                // anything is sent to the core quote.
                if (StringUtils.isBlank(fileAddress)) {
                    throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N11001.getKey())
                            .message("雇员清单上传影像失败").build();
                }
                // After upload the inline list is cleared, so the team carries only the image id
                // and the auto-submit flag.
                teamPersonsDTO.setEmployeeList(null);
                //默认设置转自动提交
                teamPersonsDTO.setAutoSubmit(ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey());
                teamPersonsDTO.setImgId(fileAddress);
                // Uploaded lists force issueFlag "N", so execute only quotes and beforeReturn
                // reports status "14" for this case.
                request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setIssueFlag("N");
            }else {
                // Lists at or under the threshold force issueFlag "Y" and go on to confirmation;
                // with no employee list the caller's issueFlag is left as sent.
                request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setIssueFlag("Y");
            }
        }
        // The quote runs before any image upload because the uploads need the apply number that
        // this response returns.
        StanderResponse response = coreCorrectApi.correctQuotePrice(request);
        if ((null != request.getEndorsePriceServiceRequest().getRequestBody().getMain().getImageList()) && null != response.getCorrectQuotePriceServiceResponse().getResponseBody()) {
            if (request.getEndorsePriceServiceRequest().getRequestBody().getMain().getImageList().size() > 0) {
                // Images from the endorse request are completed with the quote's apply number and
                // then uploaded; this runs only for a non-empty list and a non-null response body.
                dataCompletionUtil.imageDataCompletion(request, request.getEndorsePriceServiceRequest().getRequestBody().getMain().getImageList(), response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo());
                mediaUploadUtil.syncImgBatchUpload(request);
            }
        }
        if (null != request.getQuotePriceServiceRequest() && null != request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getImageList() && request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getImageList().size() > 0 && null != response.getCorrectQuotePriceServiceResponse().getResponseBody()) {
            // Images on the quote request's main record get the same treatment; when both lists
            // are present, both blocks run and two uploads are made.
            dataCompletionUtil.imageDataCompletion(request, request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getImageList(), response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo());
            mediaUploadUtil.syncImgBatchUpload(request);
        }


        if (ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey().equals(teamPersonsDTO.getAutoSubmit())){
        }
        if (ObjectUtil.isEmpty(response.getCorrectQuotePriceServiceResponse())) {
            log.error("批改试算返回为空！");
            // An empty quote response fails with ERR_B00002.
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        ResponseHeadDTO responseHead = response.getCorrectQuotePriceServiceResponse().getResponseHead();
        if (ObjectUtil.isNotEmpty(responseHead)) {
            int status = responseHead.getStatus();
            // Status 0 is treated as failure and the core's message and code are rethrown; a
            // missing head lets the flow go on.
            if (0 == status) {
                log.error(responseHead.getAppMessage());
                throw new ApisBusinessException(responseHead.getAppMessage(), responseHead.getAppCode());
            }
        }
        /**
         * 批改确认data数据完善
         */
        String issueFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getIssueFlag();
        //如果是“Y”，那么走批单确认逻辑
        if (org.apache.commons.lang3.StringUtils.isNotBlank(issueFlag) && "Y".equals(issueFlag))
        {
            // Builds the PolicySubmitRequest on the request object; correctConfirm reads it from
            // there.
            dataCorrectConfirmCompletion(request, response);
            //保留批改试算返回结果
            CorrectQuotePriceServiceResponse correctQuotePriceResponse = response.getCorrectQuotePriceServiceResponse();
            //批改确认
            response = coreCorrectApi.correctConfirm(request);
            // The confirm call replaces the response object, which is why the quote response was
            // held in a local just before; an empty submit response fails with ERR_B00002.
            if (ObjectUtil.isEmpty(response.getPolicySubmitResponse())) {
                log.error("批单确认接口返回为空！");
                throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
            }
            ResponseHeadDTO head = response.getPolicySubmitResponse().getResponseHead();
            if (ObjectUtil.isNotEmpty(head)) {
                int status = head.getStatus();
                // The confirm status is checked the same way as the quote status: 0 aborts with
                // the core's message.
                if (0 == status) {
                    log.error(head.getAppMessage());
                    throw new ApisBusinessException(head.getAppMessage(), head.getAppCode());
                }
            }
            //回填批改试算返回结果
            response.setCorrectQuotePriceServiceResponse(correctQuotePriceResponse);
        }
        //issueFlag为N时仅进行批改试算
        else if(ObjectUtil.isNotEmpty(response.getCorrectQuotePriceServiceResponse().getResponseBody()) && org.apache.commons.lang3.StringUtils.isNotBlank(issueFlag) && "N".equals(issueFlag))
        {
            response.getCorrectQuotePriceServiceResponse();
            request.getEndorsePriceServiceRequest();
        }
        else
        {
            // Reached when issueFlag is blank, is neither "Y" nor "N", or is "N" while the quote
            // body is empty; the request fails with ERROR_001.
            log.error("团单批单出单接口>>>>>>必传参数：是否激活保单(issueFlag)参数为空！");
            throw new ApisBusinessException("必传参数：是否激活保单(issueFlag)参数为空！","ERROR_001");
        }
        return response;
    }

    /**
     * Builds the caller's endorsement response from the quote and submit responses and, on
     * success, saves a correction order record; the quote response must be present here.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = response.getCorrectQuotePriceServiceResponse();
        PolicySubmitResponse policySubmitResponse = response.getPolicySubmitResponse();
        EndorseServiceResponse endorseServiceResponse = new EndorseServiceResponse();
        EndorseServiceResponseDTO endorseServiceResponseDTO = new EndorseServiceResponseDTO();
        // Only quote status 1 builds a body and saves a record; any other status copies just the
        // quote head into the endorsement response.
        if (correctQuotePriceServiceResponse.getResponseHead().getStatus() == 1) {
            String issueFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getIssueFlag();
            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            String applyNo = null;
            String policyNo = null;
            // For "Y" the apply number is the confirmed business number; otherwise it is the
            // original policy number from the request.
            if ("Y".equals(issueFlag)){
                applyNo = policySubmitResponse.getResponseBody().getBusinessNo();
            }else {
                applyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyNo();
           }
            Double sumPremium = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getSumPremium();
            Double chgSumPremium = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getChgSumPremium();
            String policyStatus = null;
            // The status codes here and below are passed on to the response and to the order
            // record as they are.
            if ("Y".equals(issueFlag)){
                policyStatus = "70";
            }else {
                policyStatus = "60";
            }
            // isExistImgId is set in execute only when an employee list exists; with no list,
            // neither branch below runs and the defaults above stand.
            TeamPersonsDTO teamPersonsDTO = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getTeamPersons();
            policyNo = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo();
            if (org.apache.commons.lang3.StringUtils.isNotBlank(teamPersonsDTO.getIsExistImgId()) && ApisCommonConstantsEnum.MASTER_POLICY_FALSE.getKey().equals(teamPersonsDTO.getIsExistImgId())){
                // For a list that was not uploaded (issueFlag "Y"), fee flag "1" and a positive
                // premium change give status "60"; that fee flag can also come from the channel
                // config written back in dataCorrectConfirmCompletion.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(mainDTO.getJFeeFlag()) && "1".equals(mainDTO.getJFeeFlag()) && chgSumPremium > 0){
                    policyStatus = "60";
                    //判断是否需要人工核保标识
                    String underWriteFlag = policySubmitResponse.getResponseBody().getUnderwriteFlag();
                    // The policy number prefers the confirmed business number and falls back to
                    // the quote's apply number when that is blank.
                    if (StringUtils.isNotBlank(policySubmitResponse.getResponseBody().getBusinessNo())){
                        policyNo = policySubmitResponse.getResponseBody().getBusinessNo();
                    }else {
                        policyNo = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo();
                    }
                    // Underwrite flag "4" from the confirmation turns the status into "14".
                    if ("4".equals(underWriteFlag)){
                        policyStatus = "14";
                    }
                    applyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyNo();
                }
            }else if (org.apache.commons.lang3.StringUtils.isNotBlank(teamPersonsDTO.getIsExistImgId()) && ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey().equals(teamPersonsDTO.getIsExistImgId())){
                // An uploaded list was only quoted, so the result reports status "14", the
                // original policy as applyNo and the quote's apply number as policyNo.
                policyStatus = "14";
                applyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyNo();
                policyNo = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo();
            }
            // 雇员出单返回
            MainEndorResponseDTO main = new MainEndorResponseDTO();
            main.setApplyNo(applyNo);
            main.setPolicyStatus(policyStatus);
            main.setPolicyNo(policyNo);
            main.setSumPremium(sumPremium);
            main.setChgSumPremium(chgSumPremium);
            EndorseApplyDTO endorseApply = new EndorseApplyDTO();
            endorseApply.setMain(main);
            // The order number from the request is echoed back as the order id.
            main.setOrderId(mainDTO.getOrderNo());
            endorseServiceResponseDTO.setEndorseApply(endorseApply);
            // The head comes from the confirmation when one was made, otherwise from the quote.
            if (ObjectUtils.isNotEmpty(policySubmitResponse)){
                endorseServiceResponse.setResponseHead(policySubmitResponse.getResponseHead());
            }else {
                endorseServiceResponse.setResponseHead(correctQuotePriceServiceResponse.getResponseHead());
            }
            endorseServiceResponse.setResponseBody(endorseServiceResponseDTO);
            response.setEndorseServiceResponse(endorseServiceResponse);
            // 保存批单数据
            if (!"70".equals(policyStatus)){
                saveApisBusiCorrectOrder(request, correctQuotePriceServiceResponse,policyNo, policyStatus, sumPremium ,chgSumPremium);
            }else {
                saveApisBusiCorrectOrder(request, correctQuotePriceServiceResponse,applyNo, policyStatus, sumPremium ,chgSumPremium);
            }

        }else {
            endorseServiceResponse.setResponseHead(correctQuotePriceServiceResponse.getResponseHead());
            response.setEndorseServiceResponse(endorseServiceResponse);
        }
        return response;
    }

    /**
     * The parameter named applyNo becomes the record's policy number, while the record's own apply
     * and endorse numbers come from the quote response.
     */
    private void saveApisBusiCorrectOrder(StanderRequest request, CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse, String applyNo, String policyStatus, Double sumPremium, Double chgSumPremium) {
        // 组装批单记录
        ApisBusiCorrectOrder apisBusiCorrectOrder = new ApisBusiCorrectOrder();
        // Requests with an employee list are keyed by order number, all others by the header
        // business key.
        if (ObjectUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemEmployeeDTOS())){
            apisBusiCorrectOrder.setBusinessKey(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo());
        }else {
            apisBusiCorrectOrder.setBusinessKey(request.getHeader().getBusinessKey());
        }
        apisBusiCorrectOrder.setUserCode(request.getHeader().getUserCode());
        apisBusiCorrectOrder.setRequestUser(request.getHeader().getOriginUserCode());
        apisBusiCorrectOrder.setChannelCode(request.getHeader().getChannelCode());
        apisBusiCorrectOrder.setPolicyNo(applyNo);
        // Endorse type "G002" and status "1" are fixed for every record written here.
        apisBusiCorrectOrder.setEndorseType("G002");
        apisBusiCorrectOrder.setStatus("1");
        // The order number, notify URL, policy status and original policy number are stored in the
        // reason, errMsg, cancelFlag and payeeAccount fields.
        apisBusiCorrectOrder.setReason(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo());
        apisBusiCorrectOrder.setErrMsg(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getNotifyUrl());
        apisBusiCorrectOrder.setCancelFlag(policyStatus);
        apisBusiCorrectOrder.setPayeeAccount(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyNo());
        // A null premium or premium change leaves the amount null instead of throwing.
        apisBusiCorrectOrder.setPremium(sumPremium != null ? new BigDecimal(sumPremium) : null);
        apisBusiCorrectOrder.setRefundPremium(chgSumPremium != null ? new BigDecimal(chgSumPremium) : null);
        apisBusiCorrectOrder.setApplyNo(correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo());
        apisBusiCorrectOrder.setEndorseNo(correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getEndorseNo());
        if (null != chgSumPremium) {
            apisBusiCorrectOrder.setSumPremiumChg(BigDecimal.valueOf(chgSumPremium));
        }
        // The amount change is optional and is copied only when the quote returns one.
        if (null != correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getChgSumAmount()) {
            apisBusiCorrectOrder.setSumAmountChg(BigDecimal.valueOf(correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getChgSumAmount().doubleValue()));
        }
        log.warn("save apisBusiCorrectOrder.. businessKey = {}", request.getHeader().getBusinessKey());
        // One record is saved per successful beforeReturn call.
        apisBusiCorrectOrderService.save(apisBusiCorrectOrder);
    }

    /**
     * 批改确认data数据完善
     * @param request
     * @param response
     * @throws ApisDataCompletionException
     */
    public void dataCorrectConfirmCompletion(StanderRequest request, StanderResponse response) throws ApisDataCompletionException {
        request.getEndorsePriceServiceRequest();
        CorrectQuotePriceServiceResponse correctQuotePriceResponse = response.getCorrectQuotePriceServiceResponse();
        QuotePriceServiceRequest quotePriceServiceRequest = request.getQuotePriceServiceRequest();

        PolicySubmitRequestDTO policyConfirmRequestDTO = new PolicySubmitRequestDTO();
        PolicySubmitRequest policyConfirmRequest = new PolicySubmitRequest();

        correctQuotePriceResponse.getResponseBody().getEndorseApply().getMain().getChgSumPremium();

        //区分是否线上确认
        String jfFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getJFeeFlag();
        // A channel config under "channel_jfeeFlag" overrides the request's fee flag whenever it
        // is found.
        ApisChannelConfigs channelConfigs = dataCompletionUtil.getJfFlag(request,"channel_jfeeFlag");
        if (ObjectUtil.isNotEmpty(channelConfigs)){
            jfFlag = channelConfigs.getConfigValue();
        }
        policyConfirmRequestDTO.setJfeeFlag(jfFlag);
        // Fee flag "1" is written back to the main record, which beforeReturn reads later, and
        // gives payment flag "3"; any other value, including null, gives "1".
        if ("1".equals(jfFlag)){
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setJFeeFlag(jfFlag);
            policyConfirmRequestDTO.setPaymentFlag("3");
        }else {
            policyConfirmRequestDTO.setPaymentFlag("1");
        }
        String operateName = quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getOperateName();
        //非自助平台时查询渠道用户信息
        Map userMap = new HashMap<>();
        log.warn("originUserCode = {}", request.getHeader().getOriginUserCode());
        // Only users without a self-help platform config have their channel user info loaded; for
        // self-help users the map stays empty.
        ApisChannelConfigs selfHelpPlatform = dataCompletionUtil.getConfig(request.getHeader().getOriginUserCode(), "self_help_platform");
        boolean isSelfPlat = ObjectUtil.isNotEmpty(selfHelpPlatform);
        if (!isSelfPlat) {
            userMap = dataCompletionUtil.getChannelUserInfo(request);
        }
        // Manual "Y" selects BH and sets no underwriter; otherwise EX with the user code, using
        // the channel user_name or falling back to operateName when the map is empty.
        if (null != quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getManual() && "Y".equals(quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getManual())) {
            policyConfirmRequestDTO.setUnderWriteType(UNDER_WRITE_BH);
        } else {
            policyConfirmRequestDTO.setUnderWriteType(UNDER_WRITE_EX);
            policyConfirmRequestDTO.setUnderWriteCode(request.getHeader().getUserCode());
            policyConfirmRequestDTO.setUnderWriteName(userMap.size() == 0 ? operateName : DataCompletionUtil.castToClass(String.class, userMap.get("user_name")));
        }

        // Fee flag "1" switches the type to IN but keeps any underwriter code and name already
        // set.
        if ("1".equals(jfFlag)){
            policyConfirmRequestDTO.setUnderWriteType(UNDER_WRITE_IN);
        }
        // The confirmation targets the quote's apply number with business type "E".
        policyConfirmRequestDTO.setBusinessNo(correctQuotePriceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo());
        policyConfirmRequestDTO.setBusinessType("E");
        // Reusing the quote head carries the same consumer sequence number into the confirmation.
        policyConfirmRequest.setRequestHead(quotePriceServiceRequest.getRequestHead());
        policyConfirmRequest.setRequestBody(policyConfirmRequestDTO);
        // Stored on the request because execute calls correctConfirm with the request alone.
        request.setPolicySubmitRequest(policyConfirmRequest);


    }


    /**
     * Returns null for a null or empty employee list; otherwise returns a new list holding the
     * same employee objects in the same order.
     */
    public List<ItemEmployeeDTO> transformEmployee(StanderRequest request){
        List<ItemEmployeeDTO> itemEmployeeDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemEmployeeDTOS();
        if (ObjectUtils.isEmpty(itemEmployeeDTOList)){
            return null;
        }
        PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
        policyDTO.getCoverage().getItemList();
        List<ItemEmployeeDTO> employeeDTOListNew = new ArrayList<>();
        // Only references are copied, so changes to an element also show in the request's own
        // list.
        for (int i=0; i<itemEmployeeDTOList.size(); i++ ){
            ItemEmployeeDTO itemEmployeeQu = itemEmployeeDTOList.get(i);
            employeeDTOListNew.add(itemEmployeeQu);
        }
        if (ObjectUtil.isNotEmpty(employeeDTOListNew)) {
            //被保险人序号
            int num = 1;
            if (ObjectUtil.isNotEmpty(policyDTO)) {
                Integer maxSerialNo = policyDTO.getMaxSerialNo();
                if (null != maxSerialNo) {
                    num = maxSerialNo.intValue() + 1;
                }
            }

        }
        return employeeDTOListNew;

    }
}
