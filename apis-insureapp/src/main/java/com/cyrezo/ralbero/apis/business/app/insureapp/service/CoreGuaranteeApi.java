/*
 * Declares the calls that push court-guarantee data to the high court side: underwriting results,
 * issue results with guarantee links, policy numbers, clerk changes, and online and offline
 * surrender and correction requests. Each push takes its own request type and returns a
 * BaseResponse. The string constants hold the accessCode values for these pushes, and most of them
 * equal the name of the method they label, so a code can be matched to its method by name. The
 * last five methods declare ApisBusinessException, while the earlier ones declare no checked
 * exception.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service;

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

/**
 * 法院保函请求
 */
public interface CoreGuaranteeApi {

    /** 高院保函-核心推送-出单结果和保函链接（人工核保） accessCode*/
    static final String API_LITIGATION_PUSH_RESULT = "pushPayResultAndGuarantee";
    /** 高院保函-核心推送-核保结果 accessCode*/
    static final String  API_LITIGATION_PUSH_UW_RESULT = "pushUwResult";
    /** 高院保函-核心推送-核保结果和保函链接 accessCode*/
    static final String API_LITIGATION_PUSH_UW_RESULT_AND_PAYURL = "pushUwResultAndPayUrl";
    /** 高院保函-核心推送-保单号推送 accessCode*/
    static final String API_LITIGATION_PUSH_POLICY_TO_HIGH_COURT = "pushPolicyToHighCourt";
    /** 高院保函-核心推送-保全联系人信息修改 accessCode*/
    static final String API_LITIGATION_UPDATE_CLERK = "updateClerk";

    /** 高院保函-核心推送-线上保全人工核保 accessCode*/
    static final String API_LITIGATION_PUSH_UW_ONLINE_SURRENDER = "pushUwOnlineSurrender";
    /** 高院保函-核心推送-线上保全 accessCode*/
    static final String API_LITIGATION_PUSH_ONLINE_SURRENDER = "pushOnlineSurrender";
    /** 高院保函-核心推送-线下保全信息通知 accessCode*/
    static final String API_LITIGATION_PUSH_OFFLINE_SURRENDER = "pushOfflineSurrender";
    /** 高院保函-核心推送-客服线下保全申请 accessCode*/
    static final String API_LITIGATION_PUSH_GENERAL_CORRECTION = "pushOfflineGeneralCorrect";
    /** 高院保函-核心推送-线上保全人工核保-保全 accessCode*/
    static final String API_LITIGATION_PUSH_ONLINE_UW_GENERAL_CORRECT = "pushOnlineUwGeneralCorrect";
    /** 高院保函-核心推送-线上保全-保全 accessCode*/
    static final String API_LITIGATION_PUSH_ONLINE_GENERAL_CORRECT = "pushOnlineGeneralCorrect";

    /**
     * Pushes an online surrender that went through manual underwriting; its accessCode is
     * API_LITIGATION_PUSH_UW_ONLINE_SURRENDER.
     */
    BaseResponse pushUwOnlineSurrender(LitigationOnlineSurrenderUWRequest request);

    /**
     * Online surrender without the manual underwriting step, labelled by
     * API_LITIGATION_PUSH_ONLINE_SURRENDER.
     */
    BaseResponse pushOnlineSurrender(LitigationOnlineSurrenderRequest request);

    /**
     * Offline surrender notice, labelled by API_LITIGATION_PUSH_OFFLINE_SURRENDER.
     */
    BaseResponse pushOfflineSurrender(LitigationOfflineSurrenderRequest request);

    /**
     * Pushes only the underwriting result under API_LITIGATION_PUSH_UW_RESULT.
     */
    BaseResponse pushUwResult(LitigationUwRequest uwRequest);

    /**
     * Takes the same LitigationUwRequest as pushUwResult but is labelled by
     * API_LITIGATION_PUSH_UW_RESULT_AND_PAYURL, so the result travels together with a link.
     */
    BaseResponse pushUwResultAndPayUrl(LitigationUwRequest uwRequest);

    /**
     * 高院保函-核心推送-出单结果和保函链接（人工核保），accessCode：pushPayResultAndGuarantee
     * @param payResultAndGuaranteeDTO
     * @return
     */
    BaseResponse pushPayResultAndGuarantee(PayResultAndGuaranteeDTO payResultAndGuaranteeDTO);

    /**
     * 高院保函-核心推送-保单号推送，accessCode：pushPolicyToHighCourt
     * @param litigationOffLinePolicyDTO
     * @return
     */
    public BaseResponse pushPolicyToHighCourt(LitigationOffLinePolicyDTO litigationOffLinePolicyDTO);


    /**
     * Takes a payment notification DTO rather than a litigation request, and no accessCode
     * constant here names it.
     */
    public BaseResponse litigationPushPayGuarantee(CommentNotifyResponseDTO request) throws ApisBusinessException;


    /**
     * Clerk contact change, labelled by API_LITIGATION_UPDATE_CLERK, whose value is "updateClerk".
     */
    public BaseResponse litigationUpdateClerk(LitigationUpdateClerkRequest request) throws ApisBusinessException;

    /**
     * Offline correction requested through customer service, labelled by
     * API_LITIGATION_PUSH_GENERAL_CORRECTION.
     */
    public BaseResponse pushOfflineGeneralCorrect(LitigationChangeGuaOfflineDTO changeGuaOfflineDto) throws ApisBusinessException;

    /**
     * Online correction after manual underwriting, labelled by
     * API_LITIGATION_PUSH_ONLINE_UW_GENERAL_CORRECT.
     */
    public BaseResponse pushOnlineUwGeneralCorrect(LitigationUwGeneralRequest uwRequest) throws ApisBusinessException;

    /**
     * Online correction without manual underwriting, labelled by
     * API_LITIGATION_PUSH_ONLINE_GENERAL_CORRECT.
     */
    public BaseResponse pushOnlineGeneralCorrect(LitigationOnlineGerneralRequest request) throws ApisBusinessException;


}
