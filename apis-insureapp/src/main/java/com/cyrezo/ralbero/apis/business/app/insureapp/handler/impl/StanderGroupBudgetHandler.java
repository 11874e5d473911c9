/*
 * Handles a group-policy endorsement pre-calculation ("budget") in three stages, following the
 * BusinessHandler contract. dataCompletion enriches the request, execute calls the core correction
 * quote API, and beforeReturn builds the endorsement response and saves a budget record. All state
 * travels inside the StanderRequest. The PolicyDTO stored by dataCompletion is read by execute for
 * the agent code and policy number. The isExistImgId flag set in execute is read again when the
 * record is saved. So the stages depend on running in the order dataCompletion, execute,
 * beforeReturn.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmployeeImageUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiBudgetRequest;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiBudgetRequestService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.TeamPersonsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseApplyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ApisCommonConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Each BusinessHandler method mutates the same StanderRequest and passes it on, so later stages
 * read values written by earlier ones.
 */
public class StanderGroupBudgetHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderGroupBudgetHandler.class);
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private EmployeeImageUploadUtil employeeImageUploadUtil;
    @Autowired
    CoreCorrectApi coreCorrectApi;
    @Autowired
    MediaUploadUtil mediaUploadUtil;
    @Autowired
    ApisBusiBudgetRequestService apisBusiBudgetRequestService;
    /**
     * Stored as the endorse type of every saved pre-calculation record.
     */
    private static final String BUDGET = "budget";

    /**
     * Enriches the request in place and returns the same instance, without calling the core quote
     * API. The request head is replaced before the consumer sequence number is written onto it;
     * doing it the other way round would lose the sequence number.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        //验证是否重复请求
        dataCompletionUtil.verifyRepeatRequest(request);
        //填写requestHead节点通用信息
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        //获取投保单
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        List<GroupPlanDTO> planList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList();

        // The sequence number is the user code with either the order number or the business key
        // appended, depending on the plan list. For example, user code "U1" with order number "O9"
        // and no plans gives "U1O9".
        if (ObjectUtils.isEmpty(planList)){
            //无团单方案的情况下使用orderNo赋值消息流水号
            request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode() + mainDTO.getOrderNo());

        } else {
            //有团单方案的情况下使用businessKey赋值消息流水号
            request.getQuotePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode() + request.getHeader().getBusinessKey());

        }
        //查询保单信息
        PolicyDTO policyDTO = dataCompletionUtil.executeGroupCorrectPolicyDetails(request);

        // Kept on the quote price node because the later helpers and execute read the policy from
        // there instead of querying it again.
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setPolicyDTO(policyDTO);
        //批改前进行自助平台处理
        dataCompletionUtil.selfHelpPlatformProcess (request, request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO());
        //校验保单是否能够批单
        dataCompletionUtil.verifyGroupCorrectDate(request);
        //转换被保险人信息
        List<InsuredIdvDTO> insuredIdvList = dataCompletionUtil.transformInsured(request);
        //雇员清单信息转换
        dataCompletionUtil.transformEmp(request);
        //批改确认数据补全
        dataCompletionUtil.dataCorrectConfirmCompletion(request, insuredIdvList);

        return request;
    }

    /**
     * Applies the channel's employee-count threshold to decide between sending the employee list
     * inline or uploading it as an image. It then calls the core API and rejects empty or failed
     * results.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Lookup condition for the channel config; it always carries the config code and carries
        // the channel code only when the policy has a sales list.
        ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();

        //获取渠道配置的雇员清单数量阈值，未配置时默认50
        channelConfigsCondition.setConfigCode("employee_count_flag");
        // Without a sales list, the config query runs with the config code alone.
        if (ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO().getSalesList())) {
            channelConfigsCondition.setChannelCode(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO().getSalesList().getAgentCode());
        }
        // These team persons are the same object saveApisBusiBudgetRequest later inspects for the
        // isExistImgId flag.
        TeamPersonsDTO teamPersonsDTO = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getTeamPersons();
        String employeeCount = null;
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
        if (ObjectUtil.isNotEmpty(channelConfigs)) {
            employeeCount = channelConfigs.getConfigValue();
        }
        // A missing config or a blank value falls back to a threshold of 50.
        if (StringUtils.isBlank(employeeCount)) {
            employeeCount = "50";
        }
        PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
        List<ItemEmployeeDTO> itemEmployeeDTOS = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemEmployeeDTOS();
        // When the employee list is empty, isExistImgId and issueFlag are left as they were.
        if (ObjectUtils.isNotEmpty(itemEmployeeDTOS)) {
            //雇员清单存在，默认不走影像上传
            teamPersonsDTO.setIsExistImgId(ApisCommonConstantsEnum.MASTER_POLICY_FALSE.getKey());
            // The comparison is strict: with a threshold of 50, 50 employees stay inline and 51 go
            // to upload. A configured value that is not an integer makes parseInt throw
            // NumberFormatException.
            if (itemEmployeeDTOS.size() > Integer.parseInt(employeeCount)) {
                //超过阈值时需要走upload异步流程，上传雇员清单影像
                teamPersonsDTO.setIsExistImgId(ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey());
                // Team persons are serialized here, before the employee list is cleared below, so
                // the uploaded file still contains the full list.
                String fileAddress = employeeImageUploadUtil.employeeListUpload(JSON.toJSONString(teamPersonsDTO), policyDTO.getMain().getPolicyNo(), request);
                if (StringUtils.isBlank(fileAddress)) {
                    // An upload that returns a blank address aborts the request with ERR_N11001.
                    throw ApisDataCompletionException.builder().errorCode(ErrorNullValueCodeEnum.ERR_N11001.getKey()).message("雇员清单上传影像失败").build();
                }
                // After upload, the payload drops the inline list, points imgId at the uploaded
                // file, requests auto-submit and sets issueFlag to "N".
                teamPersonsDTO.setEmployeeList(null);
                teamPersonsDTO.setAutoSubmit(ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey());
                teamPersonsDTO.setImgId(fileAddress);
                request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setIssueFlag("N");
            } else {
                // Lists at or under the threshold are sent inline with issueFlag "Y".
                request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().setIssueFlag("Y");
            }
        }


        StanderResponse response = coreCorrectApi.correctQuotePrice(request);
        //校验核心返回结果
        if (ObjectUtil.isEmpty(response.getCorrectQuotePriceServiceResponse())) {
            log.error("批改预试算返回为空！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        ResponseHeadDTO responseHead = response.getCorrectQuotePriceServiceResponse().getResponseHead();
        // A status of 0 is treated as failure and rethrown with the core app message and code. A
        // missing response head lets the response pass through unchecked.
        if (ObjectUtil.isNotEmpty(responseHead)) {
            int status = responseHead.getStatus();
            if (0 == status) {
                //核心返回失败时抛出错误信息
                log.error(responseHead.getAppMessage());
                throw new ApisBusinessException(responseHead.getAppMessage(), responseHead.getAppCode());
            }

        }
        return response;
    }
    /**
     * Maps the correction quote result into an EndorseServiceResponse. On status 1 it fills the
     * endorsement main and saves the budget record. For any other status it copies only the
     * response head.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = response.getCorrectQuotePriceServiceResponse();
        EndorseServiceResponse endorseServiceResponse = new EndorseServiceResponse();
        EndorseServiceResponseDTO endorseServiceResponseDTO = new EndorseServiceResponseDTO();
        //响应状态 1代表成功
        if (correctQuotePriceServiceResponse.getResponseHead().getStatus() == 1) {
            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
            String applyNo = null;
            String policyNo = null;
            // As coded, the response's applyNo comes from the request's policy number, and its
            // policyNo comes from the core response's applyNo.
            applyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyNo();

            Double sumPremium = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getSumPremium();
            final Double chgSumPremium = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getChgSumPremium();
            // Fixed status "70" is returned to the caller and also stored on the budget record.
            String policyStatus = "70";
            policyNo = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo();

            MainEndorResponseDTO main = new MainEndorResponseDTO();
            main.setApplyNo(applyNo);
            main.setPolicyStatus(policyStatus);
            main.setPolicyNo(policyNo);
            main.setSumPremium(sumPremium);
            main.setChgSumPremium(chgSumPremium);
            EndorseApplyDTO endorseApply = new EndorseApplyDTO();
            endorseApply.setMain(main);
            main.setOrderId(mainDTO.getOrderNo());
            endorseServiceResponseDTO.setEndorseApply(endorseApply);

            endorseServiceResponse.setResponseHead(correctQuotePriceServiceResponse.getResponseHead());
            endorseServiceResponse.setResponseBody(endorseServiceResponseDTO);
            response.setEndorseServiceResponse(endorseServiceResponse);
            //保存预试算请求数据
            saveApisBusiBudgetRequest(request, correctQuotePriceServiceResponse, applyNo, policyStatus);
        } else {
            endorseServiceResponse.setResponseHead(correctQuotePriceServiceResponse.getResponseHead());
            response.setEndorseServiceResponse(endorseServiceResponse);
        }
        return response;
    }
    /**
     * Builds one ApisBusiBudgetRequest from the request header, the quote price node and the core
     * response totals, then saves it.
     */
    private void saveApisBusiBudgetRequest(StanderRequest request,CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse,String applyNo,String policyStatus){
        ApisBusiBudgetRequest apisBusiBudgetRequest = new ApisBusiBudgetRequest();
        // The business key is the order number when employee items exist, otherwise the header
        // business key. This test uses the employee list, unlike the plan-list test in
        // dataCompletion.
        if (ObjectUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemEmployeeDTOS())) {
            apisBusiBudgetRequest.setBusinessKey(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo());
        } else {
            apisBusiBudgetRequest.setBusinessKey(request.getHeader().getBusinessKey());
        }

        apisBusiBudgetRequest.setUserCode(request.getHeader().getUserCode());
        apisBusiBudgetRequest.setRequestUser(request.getHeader().getOriginUserCode());
        apisBusiBudgetRequest.setChannelCode(request.getHeader().getChannelCode());
        apisBusiBudgetRequest.setPolicyNo(applyNo);
        apisBusiBudgetRequest.setEndorseType(BUDGET);
        apisBusiBudgetRequest.setNotifyUrl(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getNotifyUrl());
        apisBusiBudgetRequest.setPolicyStatus(policyStatus);
        apisBusiBudgetRequest.setConsumerSeqNo(request.getQuotePriceServiceRequest().getRequestHead().getConsumerSeqNo());
        //走影像上传异步流程时状态置为0
        if (ApisCommonConstantsEnum.MASTER_POLICY_TRUE.getKey().equals(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getTeamPersons().getIsExistImgId())) {
            apisBusiBudgetRequest.setStatus("0");
            apisBusiBudgetRequest.setAsyncFlag("Y");

        } else {
            apisBusiBudgetRequest.setStatus(DataCompletionUtil.POLICY_STAUTS_1);
            apisBusiBudgetRequest.setAsyncFlag("N");
        }
        Double sumPremium = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getSumPremium();
        Double sumAmount = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getSumAmount();
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625. The change amounts below use
        // BigDecimal.valueOf, which goes through Double.toString and stores 0.1.
        apisBusiBudgetRequest.setSumPremium(sumPremium != null ? new BigDecimal(sumPremium) : null);
        apisBusiBudgetRequest.setSumAmount(sumAmount != null ? new BigDecimal(sumAmount) : null);
        final Double chgSumPremium = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getChgSumPremium();
        // Change amounts are set only when the core returns them; otherwise those fields stay
        // unset.
        if (null != chgSumPremium){
            apisBusiBudgetRequest.setSumPremiumChg(BigDecimal.valueOf(chgSumPremium));
        }
        if (null != correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getChgSumAmount()) {
            apisBusiBudgetRequest.setSumAmountChg(BigDecimal.valueOf(correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getChgSumAmount()));
        }

        // The log shows the header business key even when the stored key is the order number.
        log.warn("预试算接口保存请求数据.. businessKey = {}", request.getHeader().getBusinessKey());
        apisBusiBudgetRequestService.save(apisBusiBudgetRequest);
    }



}
