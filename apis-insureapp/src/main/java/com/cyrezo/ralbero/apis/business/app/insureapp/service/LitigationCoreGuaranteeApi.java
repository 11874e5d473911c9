/*
 * Declares court-guarantee pushes that also receive the ApisBusiChannelOrder the push belongs to,
 * unlike the CoreGuaranteeApi variants, which take only a request. Three accessCode constants
 * label the underwriting-result push, the underwriting-result-with-link push and the issue-result
 * push, and each one equals the name of its method. Only litigationPushPayGuarantee declares
 * ApisBusinessException.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.PayResultAndGuaranteeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.CommentNotifyResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;

/**
 * 法院保函请求
 */
public interface LitigationCoreGuaranteeApi {

    /** 高院保函-核心推送-出单结果和保函链接（人工核保） accessCode*/
    static final String API_LITIGATION_PUSH_RESULT = "pushPayResultAndGuarantee";
    /** 高院保函-核心推送-核保结果 accessCode*/
    static final String  API_LITIGATION_PUSH_UW_RESULT = "pushUwResult";
    /** 高院保函-核心推送-核保结果和保函链接 accessCode*/
    static final String API_LITIGATION_PUSH_UW_RESULT_AND_PAYURL = "pushUwResultAndPayUrl";


    /**
     * Pushes the underwriting result under API_LITIGATION_PUSH_UW_RESULT, with the order passed
     * alongside the request.
     */
    public BaseResponse pushUwResult(LitigationUwRequest uwRequest, ApisBusiChannelOrder order);

    /**
     * Uses the same request and order types as pushUwResult, but is sent under
     * API_LITIGATION_PUSH_UW_RESULT_AND_PAYURL.
     */
    public BaseResponse pushUwResultAndPayUrl(LitigationUwRequest uwRequest, ApisBusiChannelOrder order);

    /**
     * 高院保函-核心推送-出单结果和保函链接（人工核保），accessCode：pushPayResultAndGuarantee
     * @param payResultAndGuaranteeDTO
     * @return
     */
    BaseResponse pushPayResultAndGuarantee(PayResultAndGuaranteeDTO payResultAndGuaranteeDTO, ApisBusiChannelOrder order);

    /**
     * 高院保函-支付回调后推送出单结果和保函
     * @param request
     * @return
     */
    public BaseResponse litigationPushPayGuarantee(CommentNotifyResponseDTO request) throws ApisBusinessException;



}
