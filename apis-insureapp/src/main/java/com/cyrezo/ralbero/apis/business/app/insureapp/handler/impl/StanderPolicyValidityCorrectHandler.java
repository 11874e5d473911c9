/*
 * Carries out a policy-period shift on an existing policy. It loads the policy named in the
 * request and checks the new start and end dates against it. It then fills the endorsement fields,
 * runs the risk-management and customer checks, asks the core correction service for a quote,
 * submits the correction for underwriting, and maps the results into a reply. All state passes
 * through the shared StanderRequest and StanderResponse objects, so the order dataCompletion, then
 * execute, then beforeReturn matters. execute reads the policy detail and endorsement fields that
 * dataCompletion stored, and beforeReturn reads the two core responses that execute stored.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicySubmitResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyValidityCorrectResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyValidityCorrectResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskManagementScenesEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 保期平移Handler
 */
@Component
public class StanderPolicyValidityCorrectHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderPolicyValidityCorrectHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    ApisBusinessService apisBusinessService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;

    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;

    @Autowired
    private CommonsValidateUtil commonsValidateUtil;

    @Autowired
    private MediaUploadUtil mediaUploadUtil;

    // 返回的响应 对象
    private static final String POLICY_SUBMIT_RESPONSE = "policySubmitResponse";

    /**
     * Fetches the original policy before any validation, because validateMain and checkPolicy
     * compare the requested dates and status with the stored policy. Every step below mutates the
     * same request object, and that object is then handed to execute.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        log.warn("==============保期平移接口开始==================");
        // 参数校验
        BaseApisParamUtil.verificationRequest(request, "endorsePriceServiceRequest");
        // 调用查询保单详情接口
        PolicyDTO policyDTO = executePolicyDetails(request);
        // Kept on the request so that dataCorrectConfirmCompletion, during execute, can read the
        // original operator code and name without a second lookup.
        request.setPolicyDetail(policyDTO);
        // The policy number is known to be non-empty here, because executePolicyDetails throws
        // when it is missing.
        log.warn("保期平移》保单号：{}", request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo());
        // Runs before validateRequest, so the validation sees whatever this pre-processing changes
        // in the endorsement main.
        dataCompletionUtil.policyCorrectRequestBeforeProcess(request);
        // 校验请求参数
        validateRequest(request, policyDTO);
        // 补充承保出单参数  仅补齐必传字段
        beforeConfirmCompletion(request, policyDTO);
        // 风控服务
        riskManagementCheckUtil.riskManagementData(request, policyDTO, RiskManagementScenesEnum.CORRECT.getCode(), policyDTO.getMain().getPolicyType());
        // 反洗钱客户校验
        fxqCustomerCheckUtil.fxqCustomerData(request, policyDTO);
        // 校验并补齐字段
        commonsValidateUtil.executorValidate(request, false, true, true);
        // Returns the same instance it received, now carrying the policy detail, a fresh request
        // head and the filled endorsement fields.
        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Starts empty and collects the quote response and the submit response, which beforeReturn
        // later reads.
        StanderResponse response = StanderResponse.builder().build();
        // The quote must come first, because its apply number is the business number for the
        // underwriting submit and the key for any uploaded images.
        StanderResponse correctQuotePriceResponse = coreCorrectApi.correctQuotePrice(request);
        // The quote response is passed to the shared response check under its field name before
        // its body is read.
        BaseApisParamUtil.verificationResponse(correctQuotePriceResponse, "correctQuotePriceServiceResponse");
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = correctQuotePriceResponse.getCorrectQuotePriceServiceResponse();
        response.setCorrectQuotePriceServiceResponse(correctQuotePriceServiceResponse);
        //承保参数补充
        dataCorrectConfirmCompletion(request, correctQuotePriceResponse);
        // Images are handled only when the list is non-null and has at least one entry; an empty
        // or absent list skips both the completion and the batch upload.
        if(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getImageList() != null && request.getEndorsePriceServiceRequest().getRequestBody().getMain().getImageList().size() > 0){
            dataCompletionUtil.imageDataCompletion(request, request.getEndorsePriceServiceRequest().getRequestBody().getMain().getImageList(),
                    response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo());
            mediaUploadUtil.syncImgBatchUpload(request);
        }
        // 批改投保
        StanderResponse policySubmitResponse = coreCorrectApi.correctConfirm(request);
        // The submit response goes through the same check as the quote before it is copied into
        // the combined response.
        BaseApisParamUtil.verificationResponse(policySubmitResponse, POLICY_SUBMIT_RESPONSE);
        response.setPolicySubmitResponse(policySubmitResponse.getPolicySubmitResponse());
        return response;
    }

    /**
     * Builds the channel-facing reply from the two core responses that execute stored, so it
     * cannot run on a response missing either of them.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        PolicyValidityCorrectResponseDTO policyValidityCorrectResponseDTO = PolicyValidityCorrectResponseDTO.builder().build();
        // response 设置
        PolicySubmitResponse policySubmitResponse = response.getPolicySubmitResponse();
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = response.getCorrectQuotePriceServiceResponse();
        MainEndorResponseDTO main = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain();
        String underwriteFlag = policySubmitResponse.getResponseBody().getUnderwriteFlag();
        // Underwrite flag "1" or "3" maps to policy status "70", and flag "4" maps to "30". Any
        // other flag, including null, leaves the policy status unset.
        if("1".equals(underwriteFlag) || "3".equals(underwriteFlag)){
            policyValidityCorrectResponseDTO.setPolicyStatus("70");
        }else if("4".equals(underwriteFlag)){
            policyValidityCorrectResponseDTO.setPolicyStatus("30");
        }
        // The reply's policy number is the business number from the submit response, not the
        // policy number sent in the request.
        String businessNo = policySubmitResponse.getResponseBody().getBusinessNo();
        policyValidityCorrectResponseDTO.setPolicyNo(businessNo);
        // Premium, company code and apply number all come from the quote response's endorsement
        // main, not from the submit response.
        policyValidityCorrectResponseDTO.setTotalPremium(main.getSumPremium());
        policyValidityCorrectResponseDTO.setComCode(main.getComCode());
        policyValidityCorrectResponseDTO.setApplyNo(main.getApplyNo());
        ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
        responseHeadDTO.setConsumerSeqNo(request.getEndorsePriceServiceRequest().getRequestHead().getConsumerSeqNo());
        // The head status is always set to 1 here; failures surface earlier as exceptions from the
        // verification calls.
        responseHeadDTO.setStatus(1);
        PolicyValidityCorrectResponse policyValidityCorrectResponse = PolicyValidityCorrectResponse.builder()
                .responseHead(responseHeadDTO)
                .responseBody(policyValidityCorrectResponseDTO)
                .build();
        // 添加到response中
        response.setPolicyValidityCorrectResponse(policyValidityCorrectResponse);
        // The result is also stored on the passed response, but the returned object is new and
        // holds only the request header and this reply.
        return StanderResponse.builder()
                .header(request.getHeader())
                .policyValidityCorrectResponse(policyValidityCorrectResponse)
                .build();
    }

    /**
     * 承保出单参数补充
     *
     * @param request
     * @param policyDTO
     */
    private void beforeConfirmCompletion(StanderRequest request, PolicyDTO policyDTO) {
        //  初始化请求头
        request.getEndorsePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // 补录数据处理
        compensateMainConfirmParams(request, policyDTO);
        // 清空无需传递的字段
        requestBeforeProcess(request);
    }

    /**
     * Clears the associated persons, coverage and renewal parts of the endorsement main so they
     * are not sent on. This runs after compensateMainConfirmParams has filled its fields.
     */
    private void requestBeforeProcess(StanderRequest request) {
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setAssociatePersons(null);
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setCoverage(null);
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setRenewal(null);
    }

    /**
     * 估费/核保  补录数据
     *
     * @param request
     * @param policyDTO
     */
    private void compensateMainConfirmParams(StanderRequest request, PolicyDTO policyDTO) {
        EndorsePriceRequestDTO endorsePriceRequestDTO = request.getEndorsePriceServiceRequest().getRequestBody();
        MainEndorPriceDTO mainEndorPriceDTO = endorsePriceRequestDTO.getMain();
        // endorseType 默认为 10
        mainEndorPriceDTO.setEndorseType("10");
        // Defaults to the current moment. It is replaced by the start date only when that start is
        // at or after now, so the valid date is never earlier than the time of this call.
        Date validDate = new Date();
        // 原保单生效日
        Date startDate = policyDTO.getMain().getStartDate();
        // P070006 险种优先取请求中的生效日
        if ("P070006".equals(policyDTO.getMain().getRiskCode()) && ObjectUtil.isNotEmpty(mainEndorPriceDTO.getStartDate())) {
            // For this risk code validateMain already required the requested start to be after the
            // moment it checked, so validDate normally becomes the requested start. For other
            // codes the original policy start is used, and validDate becomes now once that start
            // has passed.
            startDate = mainEndorPriceDTO.getStartDate();
        }
        if (startDate.getTime() >= validDate.getTime()) {
            validDate = startDate;
        }

        mainEndorPriceDTO.setValidDate(validDate);
        mainEndorPriceDTO.setOperateCode(policyDTO.getMain().getOperateCode());
        mainEndorPriceDTO.setIsPrePrice("N");
        // Takes the hour of day on a 24-hour clock from the chosen valid date; for example, a
        // valid date at 14:30 gives 14.
        int validHour = DateUtil.hour(mainEndorPriceDTO.getValidDate(), true);
        mainEndorPriceDTO.setValidHour(validHour);
    }

    /**
     * 请求参数校验
     *
     * @param request
     * @param policyDTO
     */
    private void validateRequest(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // The policy status, gift and time-window checks run before the date checks, so a policy
        // that is not in force is rejected before its dates are compared.
        checkPolicy(request, policyDTO);
        // 校验Main信息
        validateMain(request, policyDTO);

        request.getEndorsePriceServiceRequest().getRequestBody().getMain();

    }

    private void validateMain(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        // A missing start date or end date is rejected here, before the comparisons below read
        // them.
        if (ObjectUtil.isEmpty(main.getStartDate()) || ObjectUtil.isEmpty(main.getEndDate())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10461.getValue(), ChannelErrorCodeEnum.ERR_C10461.getKey());
        }

        Date startDate = main.getStartDate();
        Date endDate = main.getEndDate();
        Date oldStartDate = policyDTO.getMain().getStartDate();
        Date oldEndDate = policyDTO.getMain().getEndDate();
        // For this risk code the new start must lie strictly after now, and the original policy
        // must not have started yet. For every other code the new start must only be strictly
        // later than the original start.
        if ("P070006".equals(policyDTO.getMain().getRiskCode())) {
            if (main.getStartDate().compareTo(new Date()) <= 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10696.getValue(), ChannelErrorCodeEnum.ERR_C10696.getKey());
            }
            if (new Date().compareTo(oldStartDate) >= 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10281.getValue(), ChannelErrorCodeEnum.ERR_C10281.getKey());
            }
        } else if (startDate.getTime() <= oldStartDate.getTime()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10114.getValue(), ChannelErrorCodeEnum.ERR_C10114.getKey());
        }
        // Equal start and end times are rejected as well as a reversed range.
        if (startDate.getTime() >= endDate.getTime()) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10204.getValue(), ChannelErrorCodeEnum.ERR_C10204.getKey());
        }
        // The range is rejected whenever the shared one-year helper returns false for these dates.
        if (!QuotePriceValidate.isOutOneYear(startDate, endDate, false)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10040.getValue(), ChannelErrorCodeEnum.ERR_C10040.getKey());
        }
        // The new range must cover as many days as the original, so the term is moved rather than
        // stretched; for example, a 365-day policy can shift only to another 365-day span.
        long days = dataCompletionUtil.betweenDays(startDate, endDate, true);
        long oldDays = dataCompletionUtil.betweenDays(oldStartDate, oldEndDate, true);
        if (days != oldDays) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10463.getValue(), ChannelErrorCodeEnum.ERR_C10463.getKey());
        }

        //校验特色业务申请不是必填,轧差时不填
        if (!"kuayueCorrect".equals(request.getHeader().getBussinessType())) {
            // The "##" placeholder in the shared message is replaced with the field label so the
            // caller sees which field is missing.
            if (ObjectUtil.isEmpty(main.getReason())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                        .replace("##", "【批改原因】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        }

    }

    private void checkPolicy(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        MainDTO main = policyDTO.getMain();
        request.getHeader().getUserCode();
        // 判断保单状态  1--正常
        if (ObjectUtil.isEmpty(main.getPolicyStatus()) || !"1".equals(main.getPolicyStatus())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10421.getValue(), ChannelErrorCodeEnum.ERR_C10421.getKey());
        }
        // Only the first coverage item is read, so the item list must hold at least one entry; its
        // goods code selects the channel configuration looked up below.
        String planCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setRationCode(planCode);
        apisChannelConfigs.setConfigCode("AMOUNT_CORRECT_POWER");
        // The lookup is by plan code and the fixed config code AMOUNT_CORRECT_POWER. An empty
        // result matters only for the gift-type rule that follows.
        apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        // 赠险不允许批改
        log.warn("批改赠险类型为：{}", policyDTO.getMain().getGiftType());
        // A policy whose gift type is non-empty and not "0" may be corrected only when a
        // configuration row exists for its plan; a null or "0" gift type skips the check.
        if(StringUtils.isNotEmpty(policyDTO.getMain().getGiftType()) && !policyDTO.getMain().getGiftType().equals("0")){
            if (ObjectUtil.isEmpty(apisChannelConfigs)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10506.getValue(), ChannelErrorCodeEnum.ERR_C10506.getKey());
            }
        }
        Date startDate = policyDTO.getMain().getStartDate();

        // With the non-absolute mode the day count is signed, so a start still in the future gives
        // a negative value and passes. For kuayueCorrect requests, a start three days in the past
        // gives 3 and is rejected. This rule throws the data-completion exception type instead of
        // the business one.
        if ("kuayueCorrect".equals(request.getHeader().getBussinessType()) && DateUtil.between(startDate, new Date(), DateUnit.DAY, false) >= 2) {
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10681.getKey()).message(ChannelErrorCodeEnum.ERR_C10681.getValue()).build();
        }
    }

    /**
     * 查询保单详情
     *
     * @param request
     * @return
     */
    private PolicyDTO executePolicyDetails(StanderRequest request) throws ApisBusinessException {
        // Each level from the body down to the policy number is checked before it is read, so a
        // missing body, main or number all produce the same missing-policy-number error rather
        // than a null dereference.
        if (!ObjectUtil.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody())
                && !ObjectUtil.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain())
                && !ObjectUtil.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo())) {
            String policyNo = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo();
            return dataCompletionUtil.getPolicyDetail(request, policyNo, false);
        } else {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【保单号】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    /**
     * Builds the underwriting submit request from the quote's apply number with business type "E".
     * It must run after the quote and before correctConfirm, which receives the whole request.
     */
    private void dataCorrectConfirmCompletion(StanderRequest request, StanderResponse response) throws ApisDataCompletionException {
        // 投出参数
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = response.getCorrectQuotePriceServiceResponse();
        MainEndorResponseDTO main = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain();

        String manual = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getManual();
        PolicySubmitRequestDTO policySubmitRequestDTO = PolicySubmitRequestDTO.builder().build();
        policySubmitRequestDTO.setBusinessType("E");
        policySubmitRequestDTO.setBusinessNo(main.getApplyNo());
        // Only the exact value "Y" selects manual underwriting "BH", which carries no underwriter
        // code or name; null or any other value takes the automatic "EX" path.
        if ("Y".equals(manual)) {
            policySubmitRequestDTO.setUnderWriteType("BH");
        } else {
            MainDTO mainDTO = request.getPolicyDetail().getMain();
            // 非人工时走自核 EX，自核代码、自核名称取自原保单
            policySubmitRequestDTO.setUnderWriteType("EX");
            policySubmitRequestDTO.setUnderWriteCode(mainDTO.getOperateCode());
            policySubmitRequestDTO.setUnderWriteName(mainDTO.getOperateName());
        }
        // 都走支付
        policySubmitRequestDTO.setPaymentFlag("1");
        // 构建 policySubmitRequest 全参请求
        PolicySubmitRequest policySubmitRequest = PolicySubmitRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(policySubmitRequestDTO)
                .build();
        // Stored on the request so that correctConfirm, called next in execute, submits this
        // payload; the payment flag "1" above is set on both paths.
        request.setPolicySubmitRequest(policySubmitRequest);

    }
}
