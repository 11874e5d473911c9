/*
 * Forwards litigation guarantee pushes to external endpoints whose URLs come from litigation.*
 * properties. Eleven of the twelve public methods are one-line relays: each passes its URL field,
 * an apiName, an accessCode and the request to coreGuaranteeService.litigationConvertAndSend, asks
 * for a BaseResponse, and returns that result unchanged. litigationPushPayGuarantee is the
 * exception. It validates the callback, loads the active pay log and channel order by the policy
 * reference, and then hands both to litigationPushPayGuaranteeUtil. Apart from the injected beans
 * and configuration strings, no state is kept between calls.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.CoreGuaranteeApi;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.CoreGuaranteeService;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.LitigationPushPayGuaranteeUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationChangeGuaOfflineDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOffLinePolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOfflineSurrenderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOnlineGerneralRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOnlineSurrenderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOnlineSurrenderUWRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUpdateClerkRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwGeneralRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.PayResultAndGuaranteeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.CommentNotifyResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPayLogMapper;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 法院保函请求
 *
 */
@Component
public class CoreGuaranteeApiImpl implements CoreGuaranteeApi {

    /**
     * Only litigationPushPayGuarantee writes to this logger in this class.
     */
    private static Logger log = LoggerFactory.getLogger(CoreGuaranteeApiImpl.class);

    /**
     * Does the conversion and sending for every relay method. The caller picks the endpoint, the
     * apiName, the accessCode, the payload and BaseResponse.class as the type to read the reply
     * into.
     */
    @Autowired
    CoreGuaranteeService coreGuaranteeService;

    /**
     * Used only for the pay log lookup by business_no in litigationPushPayGuarantee.
     */
    @Autowired
    ApisBusiPayLogMapper apisBusiPayLogMapper;

    /**
     * Used only for the channel order lookup by policy_no in litigationPushPayGuarantee.
     */
    @Autowired
    private ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;

    /**
     * Receives the pay log and order found by litigationPushPayGuarantee, and its return value
     * becomes that method's response.
     */
    @Autowired
    private LitigationPushPayGuaranteeUtil litigationPushPayGuaranteeUtil;

    /**
     * None of these placeholders has a default, so a missing litigation.* key stops the bean from
     * being created.
     */
    @Value("${litigation.pushUwResultUrl}")
    private String pushUwResultUrl;
    @Value("${litigation.pushUwResultAndPayUrl}")
    private String pushUwResultAndPayUrl;
    /**
     * Shared by pushPayResultAndGuarantee and litigationPushPayGuarantee, so changing this
     * property redirects both paths at once.
     */
    @Value("${litigation.pushPayResultAndGuaranteeUrl}")
    private String pushPayResultAndGuaranteeUrl;
    @Value("${litigation.pushPolicyToHighCourtUrl}")
    private String pushPolicyToHighCourtUrl;

    @Value("${litigation.updateClerkUrl}")
    private String updateClerkUrl;

    /**
     * These property keys have no "Url" suffix, unlike the four above.
     */
    @Value("${litigation.pushUwOnlineSurrender}")
    private String pushUwOnlineSurrenderUrl;

    @Value("${litigation.pushOnlineSurrender}")
    private String pushOnlineSurrenderUrl;

    @Value("${litigation.pushOfflineSurrender}")
    private String pushOfflineSurrenderUrl;

    @Value("${litigation.pushOfflineGeneralCorrect}")
    private String pushOfflineGeneralCorrectUrl;

    @Value("${litigation.pushOnlineUwGeneralCorrect}")
    private String pushOnlineUwGeneralCorrectUrl;

    @Value("${litigation.pushOnlineGeneralCorrect}")
    private String pushOnlineGeneralCorrectUrl;

    @Override
    public BaseResponse pushUwOnlineSurrender(LitigationOnlineSurrenderUWRequest request){
        // apiName and accessCode are both the literal "pushUwOnlineSurrender", which equals
        // API_LITIGATION_PUSH_UW_ONLINE_SURRENDER. Keep them equal if either changes.
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushUwOnlineSurrenderUrl,
                 "pushUwOnlineSurrender",
                "pushUwOnlineSurrender", request, BaseResponse.class);
        // The reply is passed back as is, with no check of its content here, so callers must
        // inspect the BaseResponse themselves.
        return response;
    }

    @Override
    public BaseResponse pushOnlineSurrender(LitigationOnlineSurrenderRequest request){
        // The literal "pushOnlineSurrender" serves as both apiName and accessCode, and the URL
        // comes from the key without a "Url" suffix.
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushOnlineSurrenderUrl,
                "pushOnlineSurrender",
                "pushOnlineSurrender", request, BaseResponse.class);
        return response;
    }

    @Override
    public BaseResponse pushOfflineSurrender(LitigationOfflineSurrenderRequest request){
        // The offline variant follows the same pattern, with both identifiers set to
        // "pushOfflineSurrender".
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushOfflineSurrenderUrl,
                "pushOfflineSurrender",
                "pushOfflineSurrender", request, BaseResponse.class);
        return response;
    }



    @Override
    public BaseResponse pushUwResult(LitigationUwRequest uwRequest){
        // Here accessCode comes from the interface constant, so renaming the constant's value
        // changes what is sent.
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushUwResultUrl, "pushUwResult",
                API_LITIGATION_PUSH_UW_RESULT, uwRequest, BaseResponse.class);
        return response;
    }

    @Override
    public BaseResponse pushUwResultAndPayUrl(LitigationUwRequest uwRequest){
        // This takes the same LitigationUwRequest type as pushUwResult. Only the URL, the apiName
        // and the accessCode constant differ, so the choice of method alone decides which endpoint
        // receives the request. The apiName keeps the "Url" suffix from the method name.
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushUwResultAndPayUrl, "pushUwResultAndPayUrl",
                API_LITIGATION_PUSH_UW_RESULT_AND_PAYURL, uwRequest, BaseResponse.class);
        return response;
    }

    /**
     * 高院保函-核心推送-出单结果和保函链接（人工核保），accessCode：pushPayResultAndGuarantee
     * @param payResultAndGuaranteeDTO
     * @return
     */
    @Override
    public BaseResponse pushPayResultAndGuarantee(PayResultAndGuaranteeDTO payResultAndGuaranteeDTO) {
        // Here the accessCode comes from the constant API_LITIGATION_PUSH_RESULT rather than a
        // literal, and the apiName is the literal "pushPayResultAndGuarantee".
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushPayResultAndGuaranteeUrl, "pushPayResultAndGuarantee",
                API_LITIGATION_PUSH_RESULT, payResultAndGuaranteeDTO, BaseResponse.class);
        return response;
    }

    /**
     * 高院保函-核心推送-保单号推送，accessCode：pushPolicyToHighCourt
     * @param litigationOffLinePolicyDTO
     * @return
     */
    @Override
    public BaseResponse pushPolicyToHighCourt(LitigationOffLinePolicyDTO litigationOffLinePolicyDTO) {
        // Both identifiers are the literal "pushPolicyToHighCourt", written the same way as the
        // surrender methods.
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushPolicyToHighCourtUrl, "pushPolicyToHighCourt",
                "pushPolicyToHighCourt", litigationOffLinePolicyDTO, BaseResponse.class);
        return response;
    }

    /**
     * 高院保函-支付回调后推送出单结果和保函
     * @param request
     * @return
     */
    @Override
    public BaseResponse litigationPushPayGuarantee(CommentNotifyResponseDTO request) throws ApisBusinessException {
        // The whole request is logged at warn level on every call.
        log.warn("高院保单保函接口开始，request = {}", request);
        // 参数校验
        if (StringUtils.isEmpty(request.getPolicyRef())) {
            // StringUtils.isEmpty rejects both null and "", but a blank value such as " " passes.
            // Because the checks run in order, a request missing both fields reports N14001. Every
            // throw here passes getValue() before getKey(), so keep that argument order if more
            // are added.
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14001.getValue(), ErrorNullValueCodeEnum.ERR_N14001.getKey());
        }
        // paymentMethod is only checked for presence here. The request still goes on to the util
        // whole.
        if (StringUtils.isEmpty(request.getPaymentMethod())) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14002.getValue(), ErrorNullValueCodeEnum.ERR_N14002.getKey());
        }
        // 支付表信息获取
        QueryWrapper<ApisBusiPayLog> logWarpper = new QueryWrapper<>();
        // Column names are raw strings, so they must match the table's actual column names; a typo
        // only fails when the query runs.
        logWarpper.eq("business_no",request.getPolicyRef());
        // The soft-delete flag filter keeps logically deleted pay records out of the match.
        logWarpper.eq("deleted",ApisBusiPayLog.DELETE_FLAG_FALSE);
        // A MyBatis-Plus selectOne that matches more than one row fails instead of picking one. A
        // policyRef must therefore map to at most one active pay log.
        ApisBusiPayLog apisBusiPayLog = apisBusiPayLogMapper.selectOne(logWarpper);
        // The pay log is checked before the order, so a request with neither present reports
        // N14003, not N14004.
        if (apisBusiPayLog == null ) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14003.getValue(), ErrorNullValueCodeEnum.ERR_N14003.getKey());
        }
        // 出单订单表
        QueryWrapper<ApisBusiChannelOrder> orderQueryWrapper = new QueryWrapper<>();
        // The same policyRef is matched here as policy_no, so it has to serve as both the pay
        // business number and the policy number.
        orderQueryWrapper.eq("policy_no",request.getPolicyRef());
        orderQueryWrapper.eq("deleted",ApisBusiChannelOrder.DELETE_FLAG_FALSE);
        // The same single-row rule applies, so the policy number must be unique among active
        // channel orders.
        ApisBusiChannelOrder order = apisBusiChannelOrderMapper.selectOne(orderQueryWrapper);
        if (order == null ) {
            // Nothing has been written before this point, so every validation failure leaves the
            // tables untouched.
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14004.getValue(), ErrorNullValueCodeEnum.ERR_N14004.getKey());
        }

        // Hands over a new, empty PayResultAndGuaranteeDTO with the found pay log and order. The
        // URL and apiName are the same ones pushPayResultAndGuarantee uses, so both paths reach
        // one endpoint.
        return litigationPushPayGuaranteeUtil.litigationPushPayGuaranteeAsync(new PayResultAndGuaranteeDTO(), request, apisBusiPayLog,
                order, pushPayResultAndGuaranteeUrl, "pushPayResultAndGuarantee", true);
    }


    @Override
    public BaseResponse litigationUpdateClerk(LitigationUpdateClerkRequest request) throws ApisBusinessException {
        // The literal equals API_LITIGATION_UPDATE_CLERK but does not reference it, so the two can
        // drift apart.
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(updateClerkUrl, "updateClerk",
                "updateClerk", request, BaseResponse.class);
        // Like the other relays, this performs no validation of its own before sending.
        return response;
    }

    @Override
    public BaseResponse pushOfflineGeneralCorrect(LitigationChangeGuaOfflineDTO changeGuaOfflineDto) throws ApisBusinessException {
        // Both arguments are the literal "pushOfflineGeneralCorrect", the value of
        // API_LITIGATION_PUSH_GENERAL_CORRECT, whose name differs from the value.
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushOfflineGeneralCorrectUrl, "pushOfflineGeneralCorrect",
                "pushOfflineGeneralCorrect", changeGuaOfflineDto, BaseResponse.class);
        return response;
    }

    @Override
    public BaseResponse pushOnlineUwGeneralCorrect(LitigationUwGeneralRequest uwRequest) throws ApisBusinessException {
        // The request type is LitigationUwGeneralRequest, while pushOnlineGeneralCorrect uses
        // LitigationOnlineGerneralRequest. Each has its own URL key and literal identifiers.
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushOnlineUwGeneralCorrectUrl, "pushOnlineUwGeneralCorrect",
                "pushOnlineUwGeneralCorrect", uwRequest, BaseResponse.class);
        return response;
    }

    @Override
    public BaseResponse pushOnlineGeneralCorrect(LitigationOnlineGerneralRequest request) throws ApisBusinessException {
        // The literal "pushOnlineGeneralCorrect" is used for both apiName and accessCode.
        BaseResponse response = coreGuaranteeService.litigationConvertAndSend(pushOnlineGeneralCorrectUrl, "pushOnlineGeneralCorrect",
                "pushOnlineGeneralCorrect", request, BaseResponse.class);
        return response;
    }

}
