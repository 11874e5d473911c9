/*
 * Bundles one call for the business handlers: a StanderHeader, an optional asyncReturn flag and a
 * long run of nullable fields, each typed for one service. Nothing here links a field to the
 * header's bussinessType or stops several from being set, so whoever builds the request and
 * whoever reads it must agree on the slot by its field name. Lombok gives accessors, equals,
 * hashCode and toString over all fields, a builder, and both an empty and an all-field
 * constructor. The claims app tests post JSON whose top-level keys header and claimRegistRequest
 * match fields here.
 */
package com.cyrezo.ralbero.apis.commons.model.api.base.request;

import com.cyrezo.ralbero.apis.commons.model.api.claim.CommonRequestHead;
import com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn.AdjustingSynRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.caseBarCode.CaseBarCodeRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request.ClaimNoticeFileServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.request.ClaimNoticeInfoServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request.EvaluateQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.evaluate.request.EvaluateSaveRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.inforSupplement.InforSupplementRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.jdh.JdhQuestionRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.request.ClaimDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.payeeInfoReceive.request.ClaimPayeeInfoReceiveRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimOpenBillEcoRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimOpenBillServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.ClaimRegistRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.SDAdjustingSynRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.SDInforSupplementServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.riskInfo.request.ClaimRiskInfoRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimCaseCancelServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimNoticeRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimOpenBillServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimPolicyItemRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request.YlFpDiscernDataFeedbackRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.EcifClaimServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.EcifCustomerDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.EcifCustomerListServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.request.EcifCustomerPolicyServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.request.FxqReqDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientCheckNotifyServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientCheckServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AuthorizePlanQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BasicsPolicyModifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.BasicsPolicyQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimDataCompletionRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.DebitNoteRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.DeclarationVoucherRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EmployeeImageUploadRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExaminatInformationRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InstallmentQueryListRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredIdvListQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteCancelRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteSubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteSupplyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.OriginalRefundQuerytRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayContractSendSmsRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayerInfoChangeRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentApplyServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentContractServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyListServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyUnderwritRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PrintQueryVoucherImgURLRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QueryVoucherServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RechargePoaRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RefundCalculateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewablePolicyListQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalPolicyQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalShortLikeServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskManagemengCheckDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ThyroidAddressRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ThyroidNoticeRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderWriteQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.WithholdingContractRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationInvoiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationPaymentUrlRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationRateRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.RulingResultRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.InstallmentPayRecordSaveServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentAccountQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.RenewalContractRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.planQuotation.PlanQuotationQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyActivateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ManUnderwriteResultFromZzRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ZhizhenRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Request passed to the business handlers: the header plus the one service request of its business type
 * (counterpart of StanderResponse).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StanderRequest implements Serializable {

    /**
     * Needed because of Serializable: Java serialization of an instance fails with
     * NotSerializableException when any non-null field holds an object whose class is not
     * Serializable, so each new slot type must implement it too for that path to work.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The builder and the empty constructor both leave this null, so it is set only when the
     * caller supplies it.
     */
    private StanderHeader header;

    /**
     * True when the caller wants the answer pushed back later instead of in the reply.
     */
    private Boolean asyncReturn;

    /**
     * Fields declared as ServiceRequest<H, B> share one generic wrapper. Here, and in every other
     * wrapper headed by RequestHeadDTO, that name means the claim.regist.request class brought in
     * by import, not the insure.request class used by requestHead.
     */
    private ServiceRequest<RequestHeadDTO, AdjustingSynRequestDTO> adjustingSynServiceRequest;

    private AppliClientCheckNotifyServiceRequest appliClientCheckNotifyServiceRequest;

    private AppliClientCheckServiceRequest appliClientCheckServiceRequest;

    private AuthorizePlanQueryRequest authorizePlanQueryRequest;

    private BasicsPolicyModifyRequest basicsPolicyModifyRequest;

    private BasicsPolicyQueryRequest basicsPolicyQueryRequest;

    /**
     * Same wrapper and head type as adjustingSynServiceRequest; only the body type and the field
     * name differ.
     */
    private ServiceRequest<RequestHeadDTO, CaseBarCodeRequestDTO> caseBarCodeServiceRequest;

    /**
     * The only slot headed by ClaimRequestHeadDTO from insure.request, with a body from that same
     * package.
     */
    private ServiceRequest<ClaimRequestHeadDTO, ClaimDataCompletionRequestDTO> claimDataCompletionServiceRequest;

    private ClaimDetailServiceRequest claimDetailServiceRequest;

    private ClaimListQueryServiceRequest claimListQueryServiceRequest;

    private ClaimMediaCommitRequest claimMediaCommitRequest;

    /**
     * Written with its full package because it has no import; it binds to the class in
     * claim.request.
     */
    private com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimRelateServiceRequest claimRelateServiceRequest;

    private ClaimNoticeFileServiceRequest claimNoticeFileServiceRequest;

    /**
     * Notice info travels in the generic head-and-body wrapper, while the notice-file slot above
     * uses a request class of its own.
     */
    private ServiceRequest<RequestHeadDTO, ClaimNoticeInfoServiceRequestDTO> claimNoticeInfoServiceRequest;

    private ClaimOpenBillEcoRequest claimOpenBillEcoRequest;

    private ClaimOpenBillServiceRequest claimOpenBillServiceRequest;

    private ClaimPayeeInfoReceiveRequest claimPayeeInfoReceiveRequest;

    /**
     * The claims app test helper registRequest sends this key next to a header whose bussinessType
     * is claimRegist. The value holds a head with user and transID and a body of report fields,
     * such as a damage time one hour back in epoch millis and the loss amount as the text 200.50.
     */
    private ClaimRegistRequest claimRegistRequest;

    private ServiceRequest<RequestHeadDTO, ClaimRiskInfoRequestDTO> claimRiskInfoServiceRequest;

    private DebitNoteRequest debitNoteRequest;

    private DeclarationVoucherRequest declarationVoucherRequest;

    /**
     * Lombok names its accessors getEPolicyDownServiceRequest and setEPolicyDownServiceRequest,
     * and java.beans naming reads them as the property EPolicyDownServiceRequest, not as the
     * field's spelling.
     */
    private EPolicyDownServiceRequest ePolicyDownServiceRequest;

    private EcifClaimServiceRequest ecifClaimServiceRequest;

    private EcifCustomerDetailServiceRequest ecifCustomerDetailServiceRequest;

    private EcifCustomerListServiceRequest ecifCustomerListServiceRequest;

    private EcifCustomerPolicyServiceRequest ecifCustomerPolicyServiceRequest;

    private EmployeeImageUploadRequest employeeImageUploadRequest;

    private EndorseListQueryServiceRequest endorseListQueryServiceRequest;

    private EndorsePriceServiceRequest endorsePriceServiceRequest;

    private EndorseQueryServiceRequest endorseQueryServiceRequest;

    private EndorseServiceRequest endorseServiceRequest;

    private EvaluateQueryRequest evaluateQueryRequest;

    private EvaluateSaveRequest evaluateSaveRequest;

    private ExaminatInformationRequest examinatInformationRequest;

    private FxqReqDTO fxqReqDTO;

    private ImageQueryDownRequest imageQueryDownRequest;

    private ImgBatchUploadServiceRequest imgBatchUploadServiceRequest;

    /**
     * Another wrapper headed by RequestHeadDTO; the separate sdInforSupplementServiceRequest slot
     * further down has a class of its own.
     */
    private ServiceRequest<RequestHeadDTO, InforSupplementRequestDTO> inforSupplementServiceRequest;

    private InstallmentPayRecordSaveServiceRequest installmentPayRecordSaveServiceRequest;

    private InstallmentQueryListRequest installmentQueryListRequest;

    private InsuredIdvListQueryRequest insuredIdvListQueryRequest;

    /**
     * The only slot whose wrapper head is CommonRequestHead from the claim package.
     */
    private ServiceRequest<CommonRequestHead, JdhQuestionRequestDTO> jdhQuestionServiceRequest;

    private LitigationInvoiceRequest litigationInvoiceRequest;

    private LitigationPaymentUrlRequest litigationPaymentUrlRequest;

    private LitigationRateRequest litigationRateRequest;

    private ManUnderwriteCancelRequest manUnderwriteCancelRequest;

    private ManUnderwriteSubmitRequest manUnderwriteSubmitRequest;

    private ManUnderwriteSupplyRequest manUnderwriteSupplyRequest;

    private OriginalRefundQuerytRequest originalRefundQuerytRequest;

    /**
     * The only slot headed by PaymentGatewayRequestHeadDTO. The field ends in Request, not
     * ServiceRequest, so its key is payContractSendSmsRequest.
     */
    private ServiceRequest<PaymentGatewayRequestHeadDTO, PayContractSendSmsRequestDTO> payContractSendSmsRequest;

    /**
     * The field is payInfoModifyRequestBody while its class is PayerInfoChangeRequest, so Lombok's
     * accessors, and any key taken from them, follow the field name.
     */
    private PayerInfoChangeRequest payInfoModifyRequestBody;

    private PaymentAccountQueryRequest paymentAccountQueryRequest;

    private PaymentApplyServiceRequest paymentApplyServiceRequest;

    private PaymentContractServiceRequest paymentContractServiceRequest;

    /**
     * The field is spelled paymentGateWay with a capital W while the class is
     * PaymentGatewayServiceRequest, so the accessors are getPaymentGateWayServiceRequest and
     * setPaymentGateWayServiceRequest.
     */
    private PaymentGatewayServiceRequest paymentGateWayServiceRequest;

    private PlanDetailQueryRequest planDetailQueryRequest;

    private PlanQuotationQueryServiceRequest planQuotationQueryServiceRequest;

    private PolicyActivateServiceRequest policyActivateServiceRequest;

    private PolicyCalculateServiceRequest policyCalculateServiceRequest;

    /**
     * Holds a PolicyDTO from the insure.resp package rather than one of the request types around
     * it.
     */
    private PolicyDTO policyDetail;

    private PolicyDetailServiceRequest policyDetailServiceRequest;

    private PolicyListServiceRequest policyListServiceRequest;

    private PolicyNoGetRequest policyNoGetRequest;

    private PolicySubmitRequest policySubmitRequest;

    private PolicyUnderwritRequest policyUnderwritRequest;

    /**
     * The field ends in ImgUrlRequest while the class ends in ImgURLRequest; the accessors take
     * the field's spelling.
     */
    private PrintQueryVoucherImgURLRequest printQueryVoucherImgUrlRequest;

    private QueryVoucherServiceRequest queryVoucherServiceRequest;

    private QuotePriceServiceRequest quotePriceServiceRequest;

    private RechargePoaRequest rechargePoaRequest;

    private RefundCalculateServiceRequest refundCalculateServiceRequest;

    private RenewablePolicyListQueryRequest renewablePolicyListQueryRequest;

    private RenewalContractRequest renewalContractRequest;

    private RenewalPolicyQueryRequest renewalPolicyQueryRequest;

    private RenewalShortLikeServiceRequest renewalShortLikeServiceRequest;

    private RiskManagemengCheckDTO riskManagemengCheckDTO;

    private RulingResultRequest rulingResultRequest;

    /**
     * sdAdjustingSyn, sdClaimCaseSupply, sdClaimPolicyItem and sdClaimSurvey use the wrapper with
     * an SDRequestHeadDTO head, while sdClaimCaseCancel, sdClaimOpenBill and sdInforSupplement use
     * request classes of their own.
     */
    private ServiceRequest<SDRequestHeadDTO, SDAdjustingSynRequestDTO> sdAdjustingSynServiceRequest;

    private SDClaimCaseCancelServiceRequest sdClaimCaseCancelServiceRequest;

    /**
     * The body type is SDClaimNoticeRequestDTO, so the field name, not the body type, is what
     * tells this slot apart.
     */
    private ServiceRequest<SDRequestHeadDTO, SDClaimNoticeRequestDTO> sdClaimCaseSupplyServiceRequest;

    private SDClaimOpenBillServiceRequest sdClaimOpenBillServiceRequest;

    /**
     * sdClaimPolicyItemServiceRequest and sdClaimSurveyServiceRequest have the same type,
     * ServiceRequest<SDRequestHeadDTO, SDClaimPolicyItemRequestDTO>, so only the field name, and
     * the key it gives, shows which one a payload fills.
     */
    private ServiceRequest<SDRequestHeadDTO, SDClaimPolicyItemRequestDTO> sdClaimPolicyItemServiceRequest;

    /**
     * Because the type matches the slot above, a body placed under the wrong one of these two keys
     * still binds without any type error.
     */
    private ServiceRequest<SDRequestHeadDTO, SDClaimPolicyItemRequestDTO> sdClaimSurveyServiceRequest;

    /**
     * Like SDAdjustingSynRequestDTO, this class comes from claim.regist.request, while the other
     * SD types here come from claim.shuidi.request.
     */
    private SDInforSupplementServiceRequest sdInforSupplementServiceRequest;

    /**
     * ThirdPartyRequest has no import, so it resolves to a class in this same package,
     * base.request.
     */
    private ThirdPartyRequest thirdPartyRequest;

    private ThyroidAddressRequest thyroidAddressRequest;

    private ThyroidNoticeRequest thyroidNoticeRequest;

    private UnderWriteQueryRequest underWriteQueryRequest;

    private WithholdingContractRequest withholdingContractRequest;

    private YlFpDiscernDataFeedbackRequest ylFpDiscernDataFeedbackRequest;

    /**
     * zzRequest and zzResultRequest share the ZhizhenRequest class with different type arguments:
     * String here and ManUnderwriteResultFromZzRequest below. The argument is erased from the
     * object at run time but stays on each field's declared generic type, which reflection can
     * read.
     */
    private ZhizhenRequest<String> zzRequest;

    private ZhizhenRequest<ManUnderwriteResultFromZzRequest> zzResultRequest;

    /**
     * Written with its full package because the simple name RequestHeadDTO already means the
     * claim.regist.request class imported above. This is the insure.request class, the same one
     * ThirdpClaimSupplementRequest uses as its head, and here it stands alone with no body next to
     * it.
     */
    private com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO requestHead;
}
