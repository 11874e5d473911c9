/*
 * Declares the core insurance service's operations together with string keys that name remote
 * services. The operations cover quoting, policy lists and details, order numbers and submission,
 * premium calculation, payment and refund status, vouchers, claims, underwriting and renewal. Two
 * signature styles sit side by side: most operations take the shared StanderRequest envelope and
 * return a StanderResponse, and the rest take and return a dedicated request and response type.
 * Several keys share one value, such as "policyConfirm" for both submission keys and
 * "printQueryVoucherImgURL" for both voucher-image keys, so those keys cannot be told apart by
 * value.
 */
package com.cyrezo.ralbero.coreapi.insure;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CalculateObjectDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimStatusDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimStatusResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CompanyInfoAuditRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayerInfoChangeFccbRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ReceiveNoticeRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalShortLikeServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderWriteQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentAccountQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundConfirmQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PremiumPayStatusQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PayerInfoChangeResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewalShortLikeResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponsePP;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UnderWriteQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.PaymentAccountQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundConfirmQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.ResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.CommissionQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.PayNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.AgentQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.PayNotifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.DockRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.ChannelDetailResponse;

import java.util.List;

public interface CoreInsureApi {

    /**
     * 智能核心 - 通用领域
     */
    String API_INSURE = "insure";

    /**
     * 智能核心 - 获取报价
     */
    String API_SERVICE_QUOTE_PRICE = "quotePrice";

    /**
     * 智能核心 -批量询价
     */
    String API_SERVICE_QUOTE_PRICE_GROUP = "quotePriceForGroup";


    /**
     * 智能核心 - 保单列表
     */
    String API_POLICY_LIST = "policyList";
    /**
     * 智能核心 - 保单列表查询服务
     */
    String API_SERVICE_POLICY_LIST = "PolicyListQueryService";

    /**
     * 智能核心 - 保单详情
     */
    String API_POLICY_DETAIL = "policyDetail";
    /**
     * 智能核心 - 保单详情查询服务
     */
    String API_SERVICE_POLICY_DETAIL = "PolicyInquiryService";

    /**
     * 智能核心 - 保存订单&&获取订单号
     */
    String API_SERVICE_POLICYNO_GET = "policyNoGet";

    /**
     * 智能核心 - 提交订单
     */
    String API_SERVICE_POLICY_SUBMIT = "policyConfirm";

    /**
     * Key "channelDetail" for the sales-channel query; channelDetailQuery, the matching operation
     * below, takes a DockRequest instead of the envelope.
     */
    String API_SERVICE_SALES_CHANNEL_QUERY = "channelDetail";

    /**
     * 智能核心 - 农险提交订单
     */
    String API_POLICY_CONFIRM = "policyConfirm";

    /**
     * 智能核心 农险提交订单
     */
    String API_SERVICE_POLICY_CONFIRM = "policyConfirmService";

    /**
     * 智能核心 农险回调
     */
    String API_POLICY_PAYMENT_NOTIFY = "policyPaymentNotify";

    /**
     * 智能核心 支付回调服务
     */
    String API_SERVICE_POLICY_PAYMENT_NOTIFY = "policyPaymentNotifyService";

    /**
     * 智能核心 - 佣金查询服务
     */
    String API_SERVICE_COMMISSION_QUERY = "commissionQuery";

    /**
     * 智能核心 - 被保人列表信息查询服务
     */
    String API_SERVICE_INSUREDIDV_LIST = "insuredIdvListQuery";

    /**
     * 智能核心 - 核保信息查询服务
     */
    String API_SERVICE_UWINFO_QUERY = "uwInfoQueryService";

    /**
     * 政策性农险 - 保费支付状态查询
     */
    String POLICY_PAY_STATUS_QUERY = "premiumPayStatusQueryService";

    /**
     * 政策性农险 - 退费信息查询
     */
    String POLICY_REFUNDINFO_STATUS_QUERY = "refundInfoQueryService";

    /**
     * 政策性农险 - 出单凭证查询
     */
    String API_VOUCHER_INFORMATION_QUERY = "QueryVoucherService";

    /**
     * 政策性农险 -系统自动投保业务流水信息写入
     */
    String API_DECLARATION_VOUCHER = "DeclarationVoucherService";

    /**
     * 政策性农险充值通奥POA编号
     */
    String API_SERVICE_RECHARGEPOA = "RechargePoaServer";

    /**
     * 智能核心 - 调用用户鉴权接口
     */
    String API_SERVICE_JDUSER_VERIFY = "jdUserVerifyService";


    /**
     * 智能核心 - 支付完成同步销售服务
     */
    String API_SERVICE_PAY_NOTIFY_SALES = "payNotifyToSales";

    /**
     * 智能核心 - 查询凭证
     */
    String PRINTQUERYVOUCHERIMGURL_API = "printQueryVoucherImgURL";

    /**
     * 智能核心(早盟)-查询凭证
     */
    String PRINTQUERYVOUCHERIMGURL_CORE = "printQueryVoucherImgURL";

    /**
     * 直通车 - 提交企业信息修改
     */
    String COMPANT_AUDIT = "companyInfoAudit";

    /**
     * 直通车 - 接收消息队列消息
     */
    String RECEIVE_NOTICE = "receiveNotice";

    /**
     * 物流日本 - 支付方信息变更通知
     */
    String PAYMENT_PAYERINFO_CHANGE = "payerInfoChange";

    /**
     * 物流日本 - 退保确认查询
     */
    String PAYMENT_REFUND_CONFIRM = "refundQueryConfirm";

    /**
     * 智能核心 - 支付中心 - 货运险线上询价
     */
    String FREIGHT_HQ_QUOTE_PRICE = "freightHYQuotePrice";

    /**
     * 智能核心 - 支付中心 - 赔案受理
     */
    String CLAIM_MONEY_QUERY = "claimMoneyQuery";

    /**
     * 政相通智能核心 - 支付中心 - 人工出单
     */
    String UNDER_WRITE_QUERY = "underWriteQuery";
    /**
     * 直连人保账号 - 贷款/扣款 - 人保贷款扣款接口
     */
    String ACCOUNT_QUERY_DDA = "paymentGateway";

    /**
     * 智能核心 - 判决结果修改接口
     */
    String RULING_RESULT_UPDATE = "rulingsUpdate";
    /**
     * 智能核心 - 续保接口短险类
     */
    String RENEWAL_SHORT_LIKE ="renewalShortLike";

    /**
     * 智能核心 -基础出单与保单基础信息
     */
    String BASICS_POLICY_MODIFY="basicsPolicyModify";

    /**
     * 智能核心 -基础信息保单基础信息
     */
    String BASICS_POLICY_QUERY="basicsPolicyQuery";


    /**
     * Single quote through the envelope; the method name equals the value of
     * API_SERVICE_QUOTE_PRICE.
     */
    StanderResponse quotePrice(StanderRequest standerRequest);

    /**
     * Group counterpart of quotePrice with the same envelope signature; its name equals the value
     * of API_SERVICE_QUOTE_PRICE_GROUP.
     */
    StanderResponse quotePriceForGroup(StanderRequest standerRequest);

    /**
     * Takes a dedicated audit request but returns QuotePriceServiceResponse, the same reply type
     * that receiveNotice uses.
     */
    QuotePriceServiceResponse companyInfoAudit(CompanyInfoAuditRequest standerRequest);

    /**
     * Returns QuotePriceServiceResponse as well, so this method and companyInfoAudit share one
     * result shape; its name equals the value of RECEIVE_NOTICE.
     */
    QuotePriceServiceResponse receiveNotice(ReceiveNoticeRequest standerRequest);

    /**
     * Policy list query through the envelope; the method name equals the value of API_POLICY_LIST.
     */
    StanderResponse policyList(StanderRequest standerRequest);

    /**
     * Policy detail query through the envelope; the method name equals the value of
     * API_POLICY_DETAIL.
     */
    StanderResponse policyDetail(StanderRequest standerRequest);

    /**
     * Envelope call whose name equals the value of API_SERVICE_POLICYNO_GET.
     */
    StanderResponse policyNoGet(StanderRequest standerRequest);

    /**
     * Order submission through the envelope; only the parameter name differs from the neighbouring
     * envelope methods.
     */
    StanderResponse policySubmit(StanderRequest request);

    /**
     * 智能核心 - 批量算费
     * @param standerRequest 批量算费请求入参
     * @return
     */
    StanderResponse policyCalculate(List<CalculateObjectDTO> standerRequest);




    /**
     * 智能核心 - 单独算费（传订单号）
     * @param standerRequest 带订单的请求参数
     * @param calculateObjectDTOList 批量算费请求入参
     * @return
     */
    StanderResponse policyCalculateByLawsuit(StanderRequest standerRequest,List<CalculateObjectDTO> calculateObjectDTOList);


    /**
     * Takes the same parameter pair as policyCalculateByLawsuit: an envelope carrying the order,
     * plus the list of calculation objects.
     */
    StanderResponse policyCalculateByHy(StanderRequest standerRequest,List<CalculateObjectDTO> calculateObjectDTOList);
    /**
     * 智能核心 - 激活保单
     * @param standerRequest 带订单的请求参数
     * @return
     */
    StanderResponse policyActivate(StanderRequest standerRequest);

    /**
     * 智能核心 - 佣金查询
     * @param standerRequest 带订单的请求参数
     * @return
     */
    AgentQueryResponseDTO commissionQuery(CommissionQueryDTO standerRequest);

    /**
     * 智能核心 - 人工核保内核的
     * @param standerRequest 带订单的请求参数
     * @return
     */
    StanderResponse policyUnderWrite(StanderRequest standerRequest);

    /**
     * Insured-person list query through the envelope; the matching key value "insuredIdvListQuery"
     * lacks the Service suffix that this method name has.
     */
    StanderResponse insuredIdvListQueryService(StanderRequest standerRequest);

    /**
     * Plan quotation query through the envelope; no key constant in this interface carries this
     * name.
     */
    StanderResponse planQuotationQuery(StanderRequest standerRequest);

    /**
     * Takes the policy number as its own argument beside the typed request.
     */
    UwInfoQueryResponse uwInfoQuery(UwInfoQueryRequest request, String policyNo);

    /**
     * Premium payment status query; it returns the payment ResponseVo instead of a
     * StanderResponse.
     */
    ResponseVo premiumPayStatusQuery(PremiumPayStatusQueryRequest request);

    /**
     * POA recharge call through the envelope; the related key API_SERVICE_RECHARGEPOA holds
     * "RechargePoaServer".
     */
    StanderResponse rechargePoaQuery(StanderRequest standerRequest);
    /**
     * 智能核心 - 调用用户鉴权接口
     * @param standerRequest 带订单的请求参数
     * @return 是否成功
     */
    JdUserVerifyResponse verifyJdUser(JdUserVerifyRequest standerRequest);
    /**
     * 智能核心 - 调用订单支付完成同步销售平台接口
     * @param standerRequest 带订单的请求参数
     * @return 是否成功
     */
    PayNotifyResponse payNotifyToSales(PayNotifyRequest standerRequest);


    /**
     * Voucher image query through the envelope; both voucher-image keys hold
     * "printQueryVoucherImgURL".
     */
    StanderResponse printQueryVoucherImgUrl(StanderRequest request);

    /**
     * 智能核心 -供应链——退保保单查询
     * @param request 带订单的请求参数
     * @return 是否成功
     */
    RefundQueryResponseVo policyRefundQuery(PolicyRefundQueryRequest request);

    /**
     * 智能核心 - 渠道详情查询
     * @param request 渠道详情查询
     * @return 渠道详情信息
     */
    ChannelDetailResponse channelDetailQuery(DockRequest request);

    /**
     * Payer-information change with its own request and response types; the name equals the value
     * of PAYMENT_PAYERINFO_CHANGE.
     */
    PayerInfoChangeResponse payerInfoChange(PayerInfoChangeFccbRequest request);

    /**
     * Refund confirmation query; it returns RefundConfirmQueryResponseVo, a different type from
     * the RefundQueryResponseVo of policyRefundQuery.
     */
    RefundConfirmQueryResponseVo refundQueryConfirm(PolicyRefundConfirmQueryRequest request);

    /**
     * Freight quote with typed request and response; it returns ResponsePP instead of the
     * QuotePriceServiceResponse used by the audit and notice methods.
     */
    ResponsePP freightHyQuotePricePp(QuotePriceServiceRequest request);

    /**
     * Voucher information query through the envelope, paired with the key
     * API_VOUCHER_INFORMATION_QUERY.
     */
    StanderResponse queryVoucherInformation(StanderRequest request);

    /**
     * Envelope call paired with the key API_DECLARATION_VOUCHER, whose value is
     * "DeclarationVoucherService".
     */
    StanderResponse declarationVoucher(StanderRequest request);

    /**
     * Claim status query with dedicated DTOs; the name equals the value of CLAIM_MONEY_QUERY.
     */
    ClaimStatusResponseDTO claimMoneyQuery(ClaimStatusDTO request);

    /**
     * Typed-request counterpart to the envelope-based policyUnderWrite; the name equals the value
     * of UNDER_WRITE_QUERY.
     */
    UnderWriteQueryResponse underWriteQuery(UnderWriteQueryRequest request);

    /**
     * Account query whose related key ACCOUNT_QUERY_DDA holds "paymentGateway", a value that
     * differs from the method name.
     */
    PaymentAccountQueryResponseVo accountQuery(PaymentAccountQueryRequest queryRequest);
  /**
     * 智能核心 -判决结果修改接口
     * @param request
     * @return 是否成功
     */
    BaseResponse rulingsUpdate(StanderRequest request);

    /**
     * Short-term renewal with dedicated request and response types; the name equals the value of
     * RENEWAL_SHORT_LIKE.
     */
    RenewalShortLikeResponse renewalShortLike(RenewalShortLikeServiceRequest serviceRequest);

    /**
     * 智能核心 -基础出单与保单基础信息
     * @param standerRequest  带订单的请求参数
     * @return 是否成功
     */
    StanderResponse basicsPolicyModify(StanderRequest standerRequest);

    /**
     * 智能核心 -基础信息保单基础信息
     * @param request
     * @return 是否成功
     */
    StanderResponse basicsPolicyQuery(StanderRequest request);
}
