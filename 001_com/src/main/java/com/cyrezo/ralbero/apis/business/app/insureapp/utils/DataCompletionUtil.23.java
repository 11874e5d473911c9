package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimStatusDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimStatusResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Wraps the core endorsement calls: claim check, endorsement quote, endorsement confirm and policy
 * detail lookup. It also builds the confirm request that later calls read back from the shared
 * StanderRequest.
 */
@Component
public class DataCompletionUtil {
    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    CoreCorrectApi coreCorrectApi;
    @Autowired
    private ApisBusinessService apisBusinessService;
    @Autowired
    private MediaUploadUtil mediaUploadUtil;
    @Autowired
    private ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * Throws when the query returns nothing, has no claim fee or has response code "0". Also
     * throws when the claim money is above zero. A null, zero or negative amount passes.
     */
    public void validClaimMoney(String policyNo, String type) throws ApisBusinessException{
        ClaimStatusDTO claimStatusDTO = new ClaimStatusDTO();
        claimStatusDTO.setPolicyNo(policyNo);
        claimStatusDTO.setType(type);
        ClaimStatusResponseDTO claimStatusResponseDTO = coreInsureApi.claimMoneyQuery(claimStatusDTO);
        if (claimStatusResponseDTO == null || ObjectUtil.isEmpty(claimStatusResponseDTO.getClaimFeeVo()) || StringUtils.equals("0", claimStatusResponseDTO.getResponseCode())) {
            DataCompletionUtil.log.error(ErrorNullValueCodeEnum.ERR_N00002.getValue() + ":{}", "调用案件未决数据接口返回为空！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        // Only a strictly positive amount blocks, because compareTo is below 0 only when money is
        // greater than zero.
        if (claimStatusResponseDTO.getClaimFeeVo().getMoney() != null && BigDecimal.ZERO.compareTo(claimStatusResponseDTO.getClaimFeeVo().getMoney()) < 0)
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10675.getValue(), ChannelErrorCodeEnum.ERR_C10675.getKey());
    }
    public StanderResponse doPolicyCancelExecute(StanderRequest standerRequest) throws ApisBusinessException {
        // 批改-批单确认接口
        TimeInterval timer3 = DateUtil.timer();
        StanderResponse confirmResponse = coreCorrectApi.correctConfirm(standerRequest);
        log.warn("批改接口>>>批单确认接口用时：{}", timer3.intervalRestart());
        if (ObjectUtil.isEmpty(confirmResponse) || ObjectUtil.isEmpty(confirmResponse.getPolicySubmitResponse()) || ObjectUtil.isEmpty(confirmResponse.getPolicySubmitResponse().getResponseHead())) {
            log.error("批单确认接口返回为空！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }

        ResponseHeadDTO responseHeadDTO = confirmResponse.getPolicySubmitResponse().getResponseHead();
        if (ObjectUtil.isNotEmpty(responseHeadDTO)) {
            // A status of 0 means the core rejected the confirm. Its app message and app code are
            // passed on as the exception.
            int status = responseHeadDTO.getStatus();
            if (0 == status) {
                //          失败
                throw new ApisBusinessException(responseHeadDTO.getAppMessage(), responseHeadDTO.getAppCode());
            }
        }
        return confirmResponse;
    }

    /**
     * The quote response is added to retList before any check, so the caller sees it even when
     * this method throws. A null retList skips this.
     */
    public StanderResponse doCorrectQuotePriceExecutor(StanderRequest standerRequest, CopyOnWriteArrayList<StanderResponse> retList) throws ApisBusinessException {
        long curTime1 = System.currentTimeMillis();
        // 批改-批改试算
        StanderResponse correctResponse = coreCorrectApi.correctQuotePrice(standerRequest);

        if(null != retList){
            retList.add(correctResponse);
        }
        log.warn("批改接口>>>批改试算接口用时：{}", System.currentTimeMillis() - curTime1);
        if (ObjectUtil.isEmpty(correctResponse.getCorrectQuotePriceServiceResponse())) {
            log.error(ErrorNullValueCodeEnum.ERR_N00002.getValue() + ":{}", "批改试算返回为空！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        // A missing response head is not treated as a failure. Only a head with status 0 throws.
        ResponseHeadDTO endorseResponseHeadDTO = correctResponse.getCorrectQuotePriceServiceResponse().getResponseHead();
        if (ObjectUtil.isNotEmpty(endorseResponseHeadDTO)) {
            int status = endorseResponseHeadDTO.getStatus();
            if (0 == status) {
                //          失败
                throw new ApisBusinessException(endorseResponseHeadDTO.getAppMessage(), endorseResponseHeadDTO.getAppCode());
            }
        }
        //影像上传
        if (standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getImageList() != null && standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getImageList().size() > 0) {
            //        影像补录
            this.imageDataCompletion(standerRequest, standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getImageList(), correctResponse.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo());
            // This upload needs the applyNo from the quote response, so it must run after the
            // status check.
            mediaUploadUtil.syncImgBatchUpload(standerRequest);
        }
        // 数据补录
        dataCorrectConfirmCompletion(standerRequest, correctResponse);

        // By now standerRequest holds the PolicySubmitRequest built from this quote. The confirm
        // calls send that request, so the quote must run first.
        return correctResponse;
    }
    //    批改试算后发送批单确认，失败时记录异步补送任务
    public StanderResponse doPolicyCancelAsyncEndorsePrice(StanderRequest standerRequest) throws ApisBusinessException {
        // Quote failures reach the caller. Only confirm failures below are caught.
        StanderResponse correctResponse = doCorrectQuotePriceExecutor(standerRequest, null);
                //        批单确认接口
        try {
            // Any confirm failure is swallowed and recorded as a retry task instead. The caller
            // still gets the quote response either way.
            doPolicyConfirmExecute(standerRequest, correctResponse);
        }catch (ApisBusinessException e){
            // 创建异步补送任务日志
            ApisBusiTaskLog busiTaskLog = new ApisBusiTaskLog()
                            .setPushType(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_CONFIRM.getValue())
                            .setBusinessKey("APC-" + UUID.fastUUID().toString().replaceAll("-", ""))
                            .setPushContent(JSON.toJSONString(standerRequest.getPolicySubmitRequest()))
                            .setPushStatus("4").setPushStep(1)
                            .setRemark(standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo())
                            .setErrMsg(e.getMessage()).setLastPushTime(LocalDateTime.now());
            apisBusiTaskLogService.saveTaskInfo(busiTaskLog);
        }catch (Exception e){
            // The generic branch also logs the stack trace. The task log it writes matches the
            // ApisBusinessException branch.
            log.error("保单{}，异步发送退保确认请求出错：", standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo(), e);
            // 创建异步补送任务日志
            ApisBusiTaskLog busiTaskLog = new ApisBusiTaskLog()
                            .setPushType(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_CONFIRM.getValue())
                            .setBusinessKey("APC-" + UUID.fastUUID().toString().replaceAll("-", ""))
                            .setPushContent(JSON.toJSONString(standerRequest.getPolicySubmitRequest()))
                            .setPushStatus("4").setPushStep(1)
                            .setRemark(standerRequest.getEndorseServiceRequest().getRequestBody().getMain().getPolicyNo())
                            .setErrMsg(e.getMessage()).setLastPushTime(LocalDateTime.now());
            apisBusiTaskLogService.saveTaskInfo(busiTaskLog);
        }
        return correctResponse;
    }
    public  StanderResponse doPolicyConfirmExecute(StanderRequest standerRequest, StanderResponse correctResponse) throws ApisBusinessException {
        // The quote result is kept so it can be attached to the confirm response. Callers then get
        // both results in one object.
        CorrectQuotePriceServiceResponse correctQuotePriceResponseCopy = correctResponse.getCorrectQuotePriceServiceResponse();
        // 批改-批单确认接口
        StanderResponse confirmResponse = coreCorrectApi.correctConfirm(standerRequest);
        if (ObjectUtil.isEmpty(confirmResponse.getPolicySubmitResponse())
                || ObjectUtil.isEmpty(confirmResponse.getPolicySubmitResponse().getResponseHead())) {
            log.error("批单确认接口返回为空！");

            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(), ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        ResponseHeadDTO responseHeadDTO = confirmResponse.getPolicySubmitResponse().getResponseHead();
        if (ObjectUtil.isNotEmpty(responseHeadDTO)) {
            int status = responseHeadDTO.getStatus();
            // Status 0 means the confirm was rejected.
            if (0 == status) {
                //          失败
                throw new ApisBusinessException(responseHeadDTO.getAppMessage(), responseHeadDTO.getAppCode());
            }
        }
        // 带回批改试算结果
        confirmResponse.setCorrectQuotePriceServiceResponse(correctQuotePriceResponseCopy);
        return confirmResponse;
    }

    /**
     * Sent as businessNature2 in the policy detail query.
     */
    private static String CHANNEL_CODE = "all";
    public final static String POLICY_STAUTS_0 = "0";
    public static String POLICY_STAUTS_1 = "1";
    /**
     * Statuses 2 and 3 are rejected by executePolicyDetails. Statuses 0 and 1 are not checked in
     * this class.
     */
    private static String POLICY_STAUTS_2 = "2";
    private static String POLICY_STAUTS_3 = "3";

    /**
     * Returns the policy only when a status is present and is neither 2 nor 3. Every empty
     * response throws.
     */
    public PolicyDTO executePolicyDetails(StanderRequest standerRequest) throws ApisBusinessException {
        PolicyDTO policy = null;
        String policyStatus = null;
        String operateCode = standerRequest.getHeader().getUserCode();
        EndorseServiceRequest endorseServiceRequest = standerRequest.getEndorseServiceRequest();
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder()
                .build();
        policyDetailServiceRequest.setRequestHead(endorseServiceRequest.getRequestHead());
        PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder().build();
        //          保单号
        policyDetailRequestDTO.setPolicyNo(endorseServiceRequest.getRequestBody().getMain().getPolicyNo());
        //          渠道CODE
        policyDetailRequestDTO.setBusinessNature2(CHANNEL_CODE);
//          操作员工号
        policyDetailRequestDTO.setOperateCode(operateCode);
        policyDetailServiceRequest.setRequestBody(policyDetailRequestDTO);
        // The detail request travels inside standerRequest and replaces any one already set there.
        standerRequest.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        StanderResponse policyDetailsResponse = apisBusinessService.execute("policyDetail", standerRequest);
        //          保单详情
        if (ObjectUtil.isNotEmpty(policyDetailsResponse.getPolicyDetailResponse())) {
            if (ObjectUtil.isNotEmpty(policyDetailsResponse.getPolicyDetailResponse().getResponseBody())) {
            //          保单详情
                policy = policyDetailsResponse.getPolicyDetailResponse().getResponseBody().getPolicy();
                if(ObjectUtil.isNotEmpty(policy) && ObjectUtil.isNotEmpty(policy.getMain()) && ObjectUtil.isNotEmpty(policy.getMain().getPolicyStatus())){
                    policyStatus = policy.getMain().getPolicyStatus();
                    if(POLICY_STAUTS_2.equals(policyStatus)){
                        DataCompletionUtil.log.error("保单已退保!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10127.getValue(), ChannelErrorCodeEnum.ERR_C10127.getKey());
                    }else if(POLICY_STAUTS_3.equals(policyStatus)){
                        DataCompletionUtil.log.error("此保险单已经注销!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10025.getValue(), ChannelErrorCodeEnum.ERR_C10025.getKey());
                    }

                }else{
                    DataCompletionUtil.log.error("\n保单详情查询>>>>批改接口调用保单详情接口返回保单状态为空");
                    throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N11001.getValue(), ErrorNullValueCodeEnum.ERR_N11001.getKey());
                }

            } else if (ObjectUtil.isNotEmpty(policyDetailsResponse.getPolicyDetailResponse().getResponseHead())) {
                DataCompletionUtil.log.error("\n保单详情查询>>>>此帐号没有权限注销保单！");
                throw ApisDataCompletionException.builder().errorCode(policyDetailsResponse.getPolicyDetailResponse().getResponseHead().getAppCode())
                        .message(policyDetailsResponse.getPolicyDetailResponse().getResponseHead().getAppMessage()).build();

            } else {
                DataCompletionUtil.log.error("\n保单详情查询>>>>批改接口调用保单详情接口返回为空：{}");
                throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N11001.getValue(), ErrorNullValueCodeEnum.ERR_N11001.getKey());
            }

        } else {
            DataCompletionUtil.log.error("\n保单详情查询>>>>批改接口调用保单详情接口返回为空：{}");
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N11001.getValue(), ErrorNullValueCodeEnum.ERR_N11001.getKey());
        }

        return policy;
    }


    private static String UNDER_WRITE_EX = "EX";
    private static String UNDER_WRITE_BH = "BH";

    /**
     * Builds the confirm request from the endorse request, the price request and the quote
     * response. It stores the result on standerRequest and sends nothing itself.
     */
    public void dataCorrectConfirmCompletion(StanderRequest standerRequest, StanderResponse correctResponse) throws ApisDataCompletionException {
        //          信息数据补录
        EndorsePriceServiceRequest endorsePriceServiceRequest = standerRequest.getEndorsePriceServiceRequest();
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = correctResponse.getCorrectQuotePriceServiceResponse();
        EndorseServiceRequest endorseServiceRequest = standerRequest.getEndorseServiceRequest();

        //          批单确认接口请求参数构造
        PolicySubmitRequest policyConfirmRequest = new PolicySubmitRequest();
        //          批单确认接口请求bady
        PolicySubmitRequestDTO policyConfirmRequestDTO = new PolicySubmitRequestDTO();
        // Payment flag: reqRefund "Y" gives 3 and copies the payee. Otherwise a payee with a
        // specialFlag gives 2, and anything else gives 1.
        String paymentFlag = null;
        //          根据是否申请退费及收款人信息确定支付标志
        if (ObjectUtil.isNotEmpty(endorseServiceRequest.getRequestBody().getMain().getReqRefund()) && "Y".equals(endorseServiceRequest.getRequestBody().getMain().getReqRefund())) {
            paymentFlag = "3";
            policyConfirmRequestDTO.setPayee(endorseServiceRequest.getRequestBody().getMain().getPayee());
        } else if (ObjectUtil.isNotEmpty(endorseServiceRequest.getRequestBody().getMain().getPayee()) && ObjectUtil.isNotEmpty(endorseServiceRequest.getRequestBody().getMain().getPayee().getSpecialFlag())) {
            paymentFlag = "2";
        } else {
            paymentFlag = "1";
        }
        MainEndorDTO mainEndorDTO = standerRequest.getEndorseServiceRequest().getRequestBody().getMain();
        //      退保费返点走支付类型6，不带收款人
        if ("Y".equals(mainEndorDTO.getRefundCost())) {
            // refundCost "Y" overrides every earlier flag, including 3, and drops the payee set
            // for it.
            paymentFlag = "6";
            policyConfirmRequestDTO.setPayee(null);
        }
        policyConfirmRequestDTO.setPaymentFlag(paymentFlag);
        // && binds tighter than ||, so this reads as: endorse type 04, or (premium change present
        // and above zero), or flag 2. A zero or negative change alone builds no pay plan.
        if ("04".equals(endorsePriceServiceRequest.getRequestBody().getMain().getEndorseType()) || ObjectUtils.isNotEmpty(endorsePriceServiceRequest.getRequestBody().getMain().getSumPremiumChg()) && endorsePriceServiceRequest.getRequestBody().getMain().getSumPremiumChg().compareTo(BigDecimal.ZERO) == 1 || "2".equals(paymentFlag)) {
            PolicyDTO policyDTO = endorseServiceRequest.getRequestBody().getPolicyDTO();
            List<PayPlanDTO> payPlanListTemp = policyDTO.getPayPlanList();
            PayPlanDTO payPlanDTO = null;
            // Only the first existing plan is reused, and any others are not sent. With no
            // existing plan, the list sent holds a single null entry.
            if (ObjectUtils.isNotEmpty(payPlanListTemp)) {
                // The plan is changed in place, so the policyDTO inside the endorse request
                // carries the same edits.
                payPlanDTO = payPlanListTemp.get(0);
                if ("04".equals(endorsePriceServiceRequest.getRequestBody().getMain().getEndorseType())) {
                    // For type 04 the fee is the whole premium negated. For example, a sum premium
                    // of 1200.0 gives -1200.0.
                    payPlanDTO.setPlanFee(policyDTO.getMain().getSumPremium() * -1.0);
                } else {
                    // Otherwise the fee is the premium change returned by the quote, not the one
                    // requested.
                    payPlanDTO.setPlanFee(correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getChgSumPremium());
                }
                // The plan is sent as a single payment on the endorsement's valid date.
                payPlanDTO.setPayTimes(1);
                payPlanDTO.setPlanStartDate(endorsePriceServiceRequest.getRequestBody().getMain().getValidDate());
                payPlanDTO.setPlanDate(endorsePriceServiceRequest.getRequestBody().getMain().getValidDate());
                if("2".equals(paymentFlag)){
                    // Flag 2 uses the consumer ID as the platform serial number and the refund
                    // bank code as the payment method. Other flags send both as null.
                    payPlanDTO.setPlatformSerialNumber(endorsePriceServiceRequest.getRequestHead().getConsumerID());
                    if (null != endorseServiceRequest.getRequestBody().getMain()){
                        payPlanDTO.setPaymentMethod(endorseServiceRequest.getRequestBody().getMain().getRefundBankCode());
                    }
                }else{
                    payPlanDTO.setPlatformSerialNumber(null);
                    payPlanDTO.setPaymentMethod(null);
                }
                // These fields are cleared so that values from the original policy plan are not
                // sent with the endorsement.
                payPlanDTO.setPlanFeeNoVat(null);
                payPlanDTO.setPlanVat(null);
                payPlanDTO.setPayDate(null);
                payPlanDTO.setExtendDays(null);

            }

            List<PayPlanDTO> payPlanList = new ArrayList<>();
            payPlanList.add(payPlanDTO);
            policyConfirmRequestDTO.setPayPlanList(payPlanList);
        }
        //          申请退费：Y 转为 1，否则 0
        String reqRefund = endorseServiceRequest.getRequestBody().getMain().getReqRefund();
        if (StringUtils.isNotBlank(reqRefund) && "Y".equals(reqRefund)) {
            reqRefund = "1";
        } else {
            reqRefund = "0";
        }
        policyConfirmRequestDTO.setJfeeFlag(reqRefund);
        // Manual "Y" gives underwriting type BH with no underwriter code or name. Anything else,
        // including null, gives EX with the caller's user code and the policy operator name.
        if (endorseServiceRequest.getRequestBody().getMain().getManual() != null && "Y".equals(endorseServiceRequest.getRequestBody().getMain().getManual())) {
            policyConfirmRequestDTO.setUnderWriteType(UNDER_WRITE_BH);
        } else {
            policyConfirmRequestDTO.setUnderWriteType(UNDER_WRITE_EX);
            policyConfirmRequestDTO.setUnderWriteCode(standerRequest.getHeader().getUserCode());
            policyConfirmRequestDTO.setUnderWriteName(standerRequest.getEndorseServiceRequest().getRequestBody().getPolicyDTO().getMain().getOperateName());
        }
        // The quote's applyNo ties this confirm to the quoted endorsement.
        policyConfirmRequestDTO.setBusinessNo(correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo());
        //      E 表示批改
        policyConfirmRequestDTO.setBusinessType("E");
        //      赋值
        policyConfirmRequest.setRequestHead(endorseServiceRequest.getRequestHead());
        policyConfirmRequest.setRequestBody(policyConfirmRequestDTO);
        // This replaces any submit request already on standerRequest. The confirm calls and the
        // retry task log both read it from here.
        standerRequest.setPolicySubmitRequest(policyConfirmRequest);
    }
}
