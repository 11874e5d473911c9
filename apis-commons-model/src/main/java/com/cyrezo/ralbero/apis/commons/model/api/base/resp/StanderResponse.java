/*
 * Holds the reply to one service call as a single serializable object: a StanderHeader plus one
 * slot for each kind of insurance, claim, customer-search or payment result. Lombok generates
 * accessors, equals, hashCode, toString, an empty constructor, an all-field constructor and a
 * builder, so callers either build a reply in one chain or fill slots one at a time with setters.
 * Nothing in the class ties the header to a slot or limits how many slots are filled, and any slot
 * not given a value stays null. Code reading a reply must therefore know which slot its call fills
 * and check that slot for null. Java serialization of an instance succeeds only if the type of
 * every non-null field is itself serializable.
 */
package com.cyrezo.ralbero.apis.commons.model.api.base.resp;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn.AdjustingSynServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.caseBarCode.CaseBarCodeServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp.ClaimNoticeFileServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.resp.ClaimNoticeInfoServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.response.EvaluateQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.response.EvaluateSaveResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.resp.ClaimExChangeRateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.inforSupplement.InforSupplementServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.ClaimDetailListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.ClaimDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.response.ClaimPayeeInfoReceiveResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillEcoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimOpenBillServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.ClaimRegistResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.SDAdjustingSynServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response.SDInforSupplementServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.claim.riskInfo.resp.ClaimRiskInfoServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.response.SDClaimOpenBillServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.response.YlFpDiscernDataFeedbackResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifClaimSearchResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifCustomerSearchDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifCustomerSearchListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifPolicySearchResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationRateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AppliClientCheckServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AuthorizePlanQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyModifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ClaimDataCompletionResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ClaimRelateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.DebitNoteServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.DeclarationVoucherResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ExaminatInformationResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.GeneralCorrectResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.GroupCorrectUnderWriteResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ImgBatchUploadServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InstallmentQueryListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PayContractSendSmsResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PayerInfoChangeResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentApplyServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PlanDetailQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyNoGetResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicySubmitResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyUnderwritResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyValidityCorrectResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PrintQueryImgURLResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QueryVoucherServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RechargePoaResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RefundCalculateServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewablePolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewalPolicyQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewalShortLikeResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UnderWriteQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.WithholdingContractServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.litigation.LitigationInvoiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.PaymentAccountQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundConfirmQueryResponseBodyVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RenewalContractResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.planQuotation.PlanQuoatationResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyActivateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.thyroid.ThyroidAddressResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite.ManUnderwriteCancelResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite.ManUnderwriteSubmitResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite.ManUnderwriteSupplyResponse;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@Builder
@AllArgsConstructor
public class StanderResponse implements Serializable {

    /**
     * The header is a plain field like the payload slots, so a reply built without it, for example
     * by a builder chain that never calls header(...), has a null header.
     */
    protected StanderHeader header;

    /**
     * Each payload slot, like this one, is an independent nullable reference; setting it neither
     * clears nor checks any other slot. The generated equals and hashCode compare every instance
     * field, header included.
     */
    protected QuotePriceServiceResponse quotePriceServiceResponse;

    protected RenewalPolicyQueryResponse renewalPolicyQueryResponse;

    protected RenewablePolicyListQueryResponse renewablePolicyListQueryResponse;

    protected PolicyListQueryResponse policyListQueryResponse;

    protected CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse;

    protected PolicySubmitResponse policySubmitResponse;

    protected PolicyDetailResponse policyDetailResponse;

    protected EndorseServiceResponse endorseServiceResponse;

    protected PolicyNoGetResponse policyNoGetResponse;

    protected PolicyUnderwritResponse policyUnderwritResponse;

    protected CalculateResponse calculateResponse;

    protected PolicyActivateResponse policyActivateResponse;

    protected ClaimDataCompletionResponse claimDataCompletionResponse;

    protected ClaimOpenBillServiceResponse claimOpenBillServiceResponse;

    protected EndorseQueryResponse endorseQueryResponse;

    protected EndorseListQueryResponse endorseListQueryResponse;

    protected ClaimListQueryResponse claimListQueryResponse;

    protected ClaimDetailResponse claimDetailResponse;

    protected ClaimDetailListResponse claimDetailListResponse;

    protected ClaimRiskInfoServiceResponse claimRiskInfoServiceResponse;

    protected ClaimNoticeFileServiceResponse claimNoticeFileServiceResponse;

    protected ClaimNoticeInfoServiceResponse claimNoticeInfoServiceResponse;

    protected EcifCustomerSearchListResponse ecifCustomerSearchListResponse;

    protected EcifCustomerSearchDetailResponse ecifCustomerSearchDetailResponse;

    protected EcifClaimSearchResponse ecifClaimSearchResponse;

    protected EcifPolicySearchResponse ecifPolicySearchResponse;

    /**
     * Unlike its neighbours, this slot holds a type from the claim request package rather than a
     * response package. Its accessors are getClaimMediaCommitResult and setClaimMediaCommitResult.
     */
    protected ClaimMediaCommitResult claimMediaCommitResult;

    protected InsuredIdvListQueryResponse insuredIdvListQueryResponse;

    protected ClaimRelateResponse claimRelateResponse;

    protected ClaimExChangeRateResponse claimExChangeRateResponse;

    protected AuthorizePlanQueryResponse authorizePlanQueryResponse;

    protected PlanDetailQueryResponse planDetailQueryResponse;

    protected PlanQuoatationResponse planQuoatationResponse;

    protected DebitNoteServiceResponse debitNoteServiceResponse;

    /**
     * The field name and its type differ: the slot holds a RefundCalculateServiceResponse, but
     * Lombok names the accessors and the builder method after the field, as
     * getRefundCalculateResponse and refundCalculateResponse(...).
     */
    protected RefundCalculateServiceResponse refundCalculateResponse;

    /**
     * The accessors follow the field name exactly, giving getGeneralCorrectReResponse and
     * setGeneralCorrectReResponse, not a name taken from GeneralCorrectResponse.
     */
    protected GeneralCorrectResponse generalCorrectReResponse;

    protected PolicyValidityCorrectResponse policyValidityCorrectResponse;

    protected ImgBatchUploadServiceResponse imgBatchUploadServiceResponse;

    protected GroupCorrectUnderWriteResponse groupCorrectUnderWriteResponse;

    /**
     * Rate results from the litigation package sit here as LitigationRateResponse. The separate
     * litigationResponse slot further down holds that package's BaseResponse, so one reply can
     * carry both.
     */
    protected LitigationRateResponse litigationRateResponse;

    protected LitigationInvoiceResponse litigationInvoiceResponse;

    protected RechargePoaResponse rechargePoaResponse;

    protected ThyroidAddressResponse thyroidAddressResponse;

    /**
     * Being static and final, this value is not part of the builder, the constructor or the
     * serialized state. It spells the name of the policyValidityCorrectResponse field, so renaming
     * that field leaves the two out of step.
     */
    public static final String POLICY_VALIDITY_CORRECT_RESPONSE = "policyValidityCorrectResponse";

    /**
     * Follows the same pattern as the constant above, spelling the
     * correctQuotePriceServiceResponse field name; changing only one side breaks the match.
     */
    public static final String CORRECT_QUOTE_PRICE_SERVICE_RESPONSE = "correctQuotePriceServiceResponse";

    protected ImageQueryDownResponse imageQueryDownResponse;

    /**
     * The field writes Url in mixed case while the type writes URL, so the generated accessors are
     * getPrintQueryImgUrlResponse and setPrintQueryImgUrlResponse.
     */
    protected PrintQueryImgURLResponse printQueryImgUrlResponse;

    /**
     * The field name has no Response suffix, so callers reach the InstallmentQueryListResponse
     * through getInstallmentQueryList and the builder method installmentQueryList(...).
     */
    protected InstallmentQueryListResponse installmentQueryList;

    protected AppliClientCheckServiceResponse appliClientCheckServiceResponse;

    protected PayerInfoChangeResponse payerInfoChangeResponse;

    /**
     * ThirdPartyResponse has no import, so it resolves from this same package.
     */
    protected ThirdPartyResponse thirdPartyResponse;

    protected ExaminatInformationResponse examinatInformationResponse;

    protected QueryVoucherServiceResponse queryVoucherServiceResponse;

    protected DeclarationVoucherResponse declarationVoucherResponse;

    protected PaymentApplyServiceResponse paymentApplyServiceResponse;

    protected WithholdingContractServiceResponse withholdingContractServiceResponse;

    /**
     * The generic name responseBody gives accessors getResponseBody and setResponseBody, which do
     * not reveal that the slot holds a RefundConfirmQueryResponseBodyVo.
     */
    protected RefundConfirmQueryResponseBodyVo responseBody;

    protected PayContractSendSmsResponse payContractSendSmsResponse;

    /**
     * The three sd-prefixed slots hold types from the shuidi and regist packages. These are
     * distinct from the ClaimOpenBillServiceResponse, AdjustingSynServiceResponse and
     * InforSupplementServiceResponse held in other slots, so a reply may carry either form or
     * both.
     */
    protected SDClaimOpenBillServiceResponse sdClaimOpenBillServiceResponse;

    protected SDAdjustingSynServiceResponse sdAdjustingSynServiceResponse;

    protected SDInforSupplementServiceResponse sdInforSupplementServiceResponse;

    protected EvaluateQueryResponse evaluateQueryResponse;

    protected EvaluateSaveResponse evaluateSaveResponse;


    protected InforSupplementServiceResponse inforSupplementServiceResponse;

    protected ClaimRegistResponse claimRegistResponse;

    protected ClaimPayeeInfoReceiveResponse claimPayeeInfoReceiveResponse;

    protected AdjustingSynServiceResponse adjustingSynServiceResponse;

    protected YlFpDiscernDataFeedbackResponse ylFpDiscernDataFeedbackResponse;

    protected CaseBarCodeServiceResponse caseBarCodeServiceResponse;

    protected UnderWriteQueryResponse underWriteQueryResponse;

    /**
     * Unlike most slots, this field keeps the Vo suffix of its type, giving
     * getPaymentAccountQueryResponseVo and setPaymentAccountQueryResponseVo.
     */
    protected PaymentAccountQueryResponseVo paymentAccountQueryResponseVo;

    /**
     * This BaseResponse is the one from the litigation request package, not a shared base type.
     * The field name litigationResponse sets the accessor names getLitigationResponse and
     * setLitigationResponse.
     */
    protected BaseResponse litigationResponse;

    protected RenewalShortLikeResponse renewalShortLikeResponse;

    /**
     * 报案响应报文
     */
    protected ClaimOpenBillEcoResponse claimOpenBillEcoResponse;
    /**
     * 续保契约
     */
    protected RenewalContractResponse renewalContractResponse;

    /**
     * 人工核保提交
     */
    protected ManUnderwriteSubmitResponse manUnderwriteSubmitResponse;
    /**
     * 人工核保补充
     */
    protected ManUnderwriteSupplyResponse manUnderwriteSupplyResponse;
    /**
     * 人工核保撤销
     */
    protected ManUnderwriteCancelResponse manUnderwriteCancelResponse;
    /**
     * 保单基本信息变更
     */
    protected BasicsPolicyModifyResponse basicsPolicyModifyResponse;
    /**
     * 保单基本信息查询
     */
    protected BasicsPolicyQueryResponse basicsPolicyQueryResponse;
}
