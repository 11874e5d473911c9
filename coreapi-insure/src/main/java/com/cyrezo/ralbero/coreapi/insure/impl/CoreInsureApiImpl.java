/*
 * Connects the channel-facing insurance API to the core policy system and to local configuration
 * tables. Most methods take one sub-request from a StanderRequest, or a bare DTO, and send it
 * through HttpRequestService under fixed route names. They then either return the typed reply or
 * wrap it in a StanderResponse that keeps the caller's header. Three premium trial calculations
 * price locally from mapper queries and channel codes, and all of them finish in
 * installCalculateObj. Policy activation turns a payment callback into a policy-confirm submission
 * by joining the stored channel order, the logged quote request and installment rows.
 * Underwriting-question lookups go either as a typed call or as a hand-built XML packet whose
 * reply is parsed with dom4j.
 */
package com.cyrezo.ralbero.coreapi.insure.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CalculateObjectDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimStatusDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ClaimStatusResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CompanyInfoAuditRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.JdUserVerify.JdUserVerifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayerInfoChangeFccbRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ReceiveNoticeRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalShortLikeServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderWriteQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderwritingQuestion;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentAccountQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundConfirmQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PremiumPayStatusQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PaymentInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyActivateRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyActivateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyPaymentNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyPaymentNotifyResultRequestParams;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AssembleCalculateObjectDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyModifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.BasicsPolicyQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.DeclarationVoucherResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PayerInfoChangeResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyNoGetResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicySubmitResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PrintQueryImgURLResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QueryVoucherServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RechargePoaResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RechargePoaVoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RenewalShortLikeResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponsePP;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResultDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UnderWriteQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwData;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwQuestionDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwResultFinalDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.PaymentAccountQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundConfirmQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.ResponseVo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.ConfirmFeeResponseDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyActivateResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyActivateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyConfirmResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyConfirmResultBodyDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate.PolicyPaymentNotifyResult;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.CommissionQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.PayNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.AgentQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.PayNotifyResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.DockRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.ChannelDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelInstallmentOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiReqmsgLogMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationMainMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationPaymentPlanMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsEpolicyFactorRateMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.constants.CoreApiConstants;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.io.StringReader;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 保单核心业务类
 */
@Component
public class CoreInsureApiImpl implements CoreInsureApi {

    /**
     * Shared logger; the premium calculation writes its per-phase timings at warn level, so they
     * appear without debug logging.
     */
    private static Logger log = LoggerFactory.getLogger(CoreInsureApiImpl.class);

    /**
     * Carries every outbound call in this class; each method passes fixed route-name strings, the
     * request body and the class the reply is mapped into.
     */
    @Autowired
    HttpRequestService httpRequestService;

    /**
     * Looks up the plan main record by plan code; the lawsuit calculation reads its class code, id
     * and version from it.
     */
    @Autowired
    ApisPfpRationMainMapper apisPfpRationMainMapper;

    /**
     * Supplies the base premium row for policyCalculate and the rate rows for
     * policyCalculateByLawsuit.
     */
    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

    /**
     * Reads the stored channel order during activation: by policy_no to find the proposal number
     * and pay type, and by proposal_no to report the order premium.
     */
    @Autowired
    ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;

    /**
     * Queried only for calculation methods 6 and 7, to fetch the short-term rate by plan code and
     * the item's number field.
     */
    @Autowired
    ApisPfsEpolicyFactorRateMapper apisPfsEpolicyFactorRateMapper;

    /**
     * Holds logged request messages; activation reads back the quote request logged with log_type
     * "1" to recover underwriter and pay-plan data.
     */
    @Autowired
    ApisBusiReqmsgLogMapper apisBusiReqmsgLogMapper;

    /**
     * Provides the first-installment row (current_pay_no 1) whose current premium becomes the plan
     * fee of period one in multi-period payment.
     */
    @Autowired
    private ApisBusiChannelInstallmentOrderMapper apisBusiChannelInstallmentOrderMapper;

    /**
     * Channel code table access: FIXED_PREMIUM rows give per-plan rates for policyCalculateByHy,
     * and paymentMethod_1 rows map a channel payment method to a core value.
     */
    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    /**
     * Gives the plan-level payment method placed on the confirm request when the stored order
     * carries plan codes.
     */
    @Autowired
    private ApisPfpRationPaymentPlanMapper apisPfpRationPaymentPlanMapper;

    /**
     * Plan codes whose amount rate is checked against a configured min/max range and clamped,
     * instead of being matched exactly, in policyCalculateByLawsuit; membership is tested with
     * Arrays.asList(...).contains.
     */
    public static final String[] NOT_SUM_ASSURED_RANGE = {"ZR-SSBQ-TJFY-XY-2C"};

    /**
     * 估算价格
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse quotePrice(StanderRequest request) {
        // Forwards only the quote sub-request under the quotePrice route names; the reply is
        // mapped into a PolicyListQueryResponse and returned with the caller's header unchanged.
        PolicyListQueryResponse policyListQueryResponse = httpRequestService.convertAndSend("quotePrice", "quotePrice", request.getQuotePriceServiceRequest(), PolicyListQueryResponse.class);
        return StanderResponse.builder()
                .header(request.getHeader())
                .policyListQueryResponse(policyListQueryResponse)
                .build();
    }

    /**
     * Works like quotePrice but under the quotePriceForGroup route names; it reads the same
     * getQuotePriceServiceRequest sub-request, so group quotes are filled into that field too.
     */
    @Override
    public StanderResponse quotePriceForGroup(StanderRequest request) {

        PolicyListQueryResponse policyListQueryResponse = httpRequestService.convertAndSend("quotePriceForGroup", "quotePriceForGroup", request.getQuotePriceServiceRequest(), PolicyListQueryResponse.class);
        return StanderResponse.builder()
                .header(request.getHeader())
                .policyListQueryResponse(policyListQueryResponse)
                .build();
    }


    /**
     * 保单查询
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse policyList(StanderRequest request) {
        // Sends the policy-list sub-request under policyList and PolicyListQueryService and
        // returns the mapped list reply with the original header.
        PolicyListQueryResponse policyListQueryResponse = httpRequestService.convertAndSend("policyList", "PolicyListQueryService", request.getPolicyListServiceRequest(), PolicyListQueryResponse.class);
        return StanderResponse.builder()
                .header(request.getHeader())
                .policyListQueryResponse(policyListQueryResponse)
                .build();
    }




    /**
     * 保单信息查询
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse policyDetail(StanderRequest request) {
        // Sends the policy-detail sub-request under the policyDetail and PolicyInquiryService
        // route names and wraps the PolicyDetailResponse with the caller's header.
        PolicyDetailResponse policyDetailResponse = httpRequestService.convertAndSend("policyDetail", "PolicyInquiryService", request.getPolicyDetailServiceRequest(), PolicyDetailResponse.class);
        return StanderResponse.builder()
                .header(request.getHeader())
                .policyDetailResponse(policyDetailResponse)
                .build();
    }
    /**
     * 投保单号申请
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse policyNoGet(StanderRequest request) {
        // Requests a proposal number through the policyNoGet route names; the typed reply is
        // returned unchanged inside the response.
        PolicyNoGetResponse policyNoGetResponse = httpRequestService.convertAndSend("policyNoGet", "policyNoGet", request.getPolicyNoGetRequest(), PolicyNoGetResponse.class);
        return StanderResponse.builder()
                .header(request.getHeader())
                .policyNoGetResponse(policyNoGetResponse)
                .build();
    }

    /**
     * 核心回传的结果信息
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse policySubmit(StanderRequest request) {
        // Posts the submit sub-request under policyConfirm for both route names, while
        // policyConfirm below pairs policyConfirm with policyConfirmService.
        PolicySubmitResponse policySubmitResponse = httpRequestService.convertAndSend("policyConfirm", "policyConfirm", request.getPolicySubmitRequest(), PolicySubmitResponse.class);
        return StanderResponse.builder()
                .header(request.getHeader())
                .policySubmitResponse(policySubmitResponse)
                .build();
    }

    /**
     * 保费试算
     *
     * @param list
     * @return
     */
    @Override
    public StanderResponse policyCalculate(List<CalculateObjectDTO> list) {
        // One timer is restarted after each phase, so each warn log reports the time of that phase
        // for the current item only, not a running total.
        TimeInterval timer = DateUtil.timer();
        Date start = new Date();

        // premiumMap and rateMap are reused across items; every key is rewritten on each pass, so
        // values never carry over from one item to the next.
        Map<String, Object> premiumMap = new HashMap();
        Map<String, Object> rateMap = new HashMap<>();
        List<InsuredPremiumDTO> insuredList = new ArrayList<>();
        CalculateObjectDTO calculateObjectDTO = null;
        // premiumFlag is recomputed for every item. rateFlag starts true and is only reassigned
        // for methods 6 and 7, so it keeps its last value for items of other methods. errorFlag,
        // once false, stays false for the whole list and becomes the response status.
        boolean premiumFlag = true;
        boolean rateFlag = true;
        boolean errorFlag = true;
        String methodType = "";
        BigDecimal premium = null;
        BigDecimal rate = null;
        // Sum of all item premiums at full precision; it is rounded to two places only once, after
        // the loop.
        BigDecimal totalPremium = new BigDecimal("0");
        // Each element is priced on its own; the element's position matters only for methods 11
        // and 12, where the last element takes the division remainder.
        for (int i = 0; i < list.size(); i++) {
            calculateObjectDTO = list.get(i);
            methodType = calculateObjectDTO.getCalMethod();//保费试算标识
            try {
                // The keys are the parameter names read by queryPremium; one base premium is
                // looked up from the plan code and the item's rating factors.
                premiumMap.put("ration_code", calculateObjectDTO.getPlanCode());
                premiumMap.put("gd_insured_type", calculateObjectDTO.getInsuredType());
                premiumMap.put("gd_day", calculateObjectDTO.getDay());
                premiumMap.put("gd_tran_soprt_type", calculateObjectDTO.getGdTranSoprtType());
                premiumMap.put("gd_is_xiz", calculateObjectDTO.getIsXiz());
                premiumMap.put("gd_single_limit", calculateObjectDTO.getGdSingleLimit());
                premiumMap.put("gd_lj_limit", calculateObjectDTO.getGdLjLimit());
                premiumMap.put("gd_item_type", calculateObjectDTO.getGdItemType());
                premiumMap.put("gd_sex", calculateObjectDTO.getSex());
                // Normalizes the flag on the input DTO itself: "1" becomes "Y", and any other
                // non-empty value, including "Y", becomes "N". An empty or null flag is sent as
                // is.
                if(StringUtils.isNotEmpty(calculateObjectDTO.getGdIsInsuranceFlag())){
                    if ("1".equals(calculateObjectDTO.getGdIsInsuranceFlag())) {
                        calculateObjectDTO.setGdIsInsuranceFlag("Y");
                    } else {
                        calculateObjectDTO.setGdIsInsuranceFlag("N");
                    }
                }
                premiumMap.put("gd_is_insurance_flag", calculateObjectDTO.getGdIsInsuranceFlag());
                // The population factor is the same head count (phdTotal) that methods 11 and 12
                // later use to split the premium.
                premiumMap.put("gd_Population", calculateObjectDTO.getPhdTotal());
                premium = apisPfpRationClauseKindFactoryMapper.queryPremium(premiumMap);
            } catch (Exception e) {
                premium = null;
                log.error("\n保费计算：获取基础保费报异常 apis_pfp_ration_clause_kind_factory查询条件：{}", premiumMap.toString(), e);
            } finally {
                // finally runs on both paths, so premiumFlag reflects this item's lookup even
                // after an exception.
                premiumFlag = ObjectUtil.isNotNull(premium);
            }
            log.warn("保费计算-基础保费获取用时：{}", timer.intervalRestart());

            // 6、7 需要查询短期费率
            if (methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_6) || methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_7)) {
                rateMap.put("ration_code", calculateObjectDTO.getPlanCode());
                rateMap.put("number", calculateObjectDTO.getNumber());
                try {
                    rate = apisPfsEpolicyFactorRateMapper.queryRate(rateMap);
                } catch (Exception e) {
                    rate = null;
                    log.error("\n保费计算：获取短期费率报异常 查询条件：{}", premiumMap.toString(), e);
                } finally {
                    rateFlag = ObjectUtil.isNotNull(rate);
                }
            }
            log.warn("保费计算-费率配置获取用时：{}", timer.intervalRestart());
            // Starts at zero, so an item whose lookup failed adds nothing to the total and is
            // still listed with premium 0 below.
            BigDecimal singlePremium = new BigDecimal("0");
            // When either lookup failed, the item skips pricing, errorFlag is cleared and the item
            // keeps premium 0.
            if (premiumFlag && rateFlag) {
                // Method 2: base premium times the item's uw days, rounded half-up to 2 places;
                // for example 12.5 x 3 days gives 37.50. A null day count prices the item at 0.00.
                if (methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_2)) {
                    BigDecimal basePrem  = new BigDecimal(premium.toString());
                    BigDecimal day  = new BigDecimal((calculateObjectDTO.getUwDays() != null ? calculateObjectDTO.getUwDays().toString() : "0"));
                    singlePremium = basePrem.multiply(day)
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                } else if (methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_3)) {
                    // Method 3: base premium times the month count, rounded half-up to 2 places;
                    // for example 20 x 6 gives 120.00, and a null month count prices the item at
                    // 0.00.
                    BigDecimal basePrem  = new BigDecimal(premium.toString());
                    BigDecimal month  = new BigDecimal((calculateObjectDTO.getMonth() != null ? calculateObjectDTO.getMonth().toString() : "0"));
                    singlePremium = basePrem.multiply(month)
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                } else if (methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_5)) {
                    //类型为5时,按保单天数占年度天数的比例乘以基础保费,得出单个保费
                    BigDecimal basePrem  = new BigDecimal(premium.toString());
                    // Unlike the day count, year days has no fallback. A zero year-day count makes
                    // the divide below throw ArithmeticException, and this part is outside the
                    // try, so the exception leaves the method.
                    BigDecimal yearDays =  new BigDecimal(calculateObjectDTO.getYearDays());
                    BigDecimal day  = new BigDecimal((calculateObjectDTO.getUwDays() != null ? calculateObjectDTO.getUwDays().toString() : "0"));
                    // The ratio keeps 10 decimals before multiplying, and rounding happens only on
                    // the product. With base 365 and 30 days of a 365-day year, 30/365 =
                    // 0.0821917808, then 365 x 0.0821917808 = 29.999999992, which rounds to 30.00.
                    BigDecimal proportion = day.divide(yearDays,10, BigDecimal.ROUND_HALF_UP);
                    singlePremium = basePrem.multiply(proportion)
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                } else if (methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_6) || methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_7)) {
                    //保费试算标识为6或7时,基础保费乘以短期费率,最低0.01
                    BigDecimal basePrem  = new BigDecimal(premium.toString());
                    BigDecimal factorRate  = new BigDecimal(rate.toString());
                    BigDecimal compare = new BigDecimal(("0.01"));
                    // The product stays unrounded for the comparison. Values below 0.01 are raised
                    // to exactly 0.01, and all others are rounded half-up: 100 x 0.00005 = 0.005
                    // becomes 0.01, while 100 x 0.0123 gives 1.23.
                    singlePremium = basePrem.multiply(factorRate);
                    if(singlePremium.compareTo(compare) == -1){
                        singlePremium = compare;
                    }else {
                        singlePremium = singlePremium.setScale(2, BigDecimal.ROUND_HALF_UP);
                    }
                } else if (methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_11) || methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_12)) {
                    //如果是分摊方式 则需要用基础保费除以人数,余数计入最后一人
                    BigDecimal basePrem  = new BigDecimal(premium.toString());
                    BigDecimal phdTotal  = new BigDecimal((calculateObjectDTO.getPhdTotal() != null ? calculateObjectDTO.getPhdTotal().toString() : "0"));
                    // divideAndRemainder gives the integer quotient and the remainder. Base 100
                    // over 3 people gives [33, 1], so earlier items get 33 and the last item gets
                    // 33 + 1 = 34. A null head count becomes 0, and dividing by zero throws
                    // ArithmeticException out of the method.
                    BigDecimal[] singlePremiumArray = basePrem.divideAndRemainder(phdTotal);
                    // The remainder goes only to the element at the last index of the whole list.
                    if (i == list.size() - 1 && null != singlePremiumArray && singlePremiumArray.length == 2) {
                        singlePremium = singlePremiumArray[0].add(singlePremiumArray[1]);
                    } else {
                        // Recomputes the same division and keeps only the quotient, so every
                        // element other than the last drops the remainder.
                        singlePremium = basePrem.divideAndRemainder(phdTotal)[0];
                    }
                } else {
                    // Any method not matched above uses the base premium as is, rounded half-up to
                    // 2 places; for example 15.456 becomes 15.46.
                    singlePremium = new BigDecimal(premium.toString())
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                }
            } else {
                errorFlag = false;
                log.error("\n保费计算：获取基础保费报异常 查询条件：{}", premiumMap.toString());
            }
            // Every item adds to the total: failed items add 0, and items of methods 8 and 96 are
            // counted even though they are left out of the per-insured list.
            totalPremium = totalPremium.add(singlePremium);
            // Methods 8 and 96 count toward the total premium but produce no per-insured entry.
            if (!methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_8) && !methodType.equals(CoreApiConstants.BUSINESS_CALCULATE_METHOD_96)) {
                InsuredPremiumDTO insuredPremium = InsuredPremiumDTO.builder().build();
                // Each entry is keyed by the item's insured cache id and carries the item premium
                // converted to double, together with insured type, name and plan code.
                insuredPremium.setSerialNo(calculateObjectDTO.getInsuredIDCache());
                insuredPremium.setPremium(singlePremium.doubleValue());
                insuredPremium.setInsuredType(calculateObjectDTO.getInsuredType());
                insuredPremium.setInsuredName(calculateObjectDTO.getInsuredName());
                insuredPremium.setGoodCode(calculateObjectDTO.getPlanCode());
                insuredList.add(insuredPremium);
            }
        }
        // Policy reference, consumer sequence number and company info come from the final list
        // element only.
        AssembleCalculateObjectDTO assembleCalculate = AssembleCalculateObjectDTO.builder().build();
        assembleCalculate.setAgencyPolicyRef(calculateObjectDTO.getAgencyPolicyRef());
        assembleCalculate.setConsumerSeqNo(calculateObjectDTO.getConsumerSeqNo());
        assembleCalculate.setStatus(errorFlag);
        assembleCalculate.setCompanyInfo(calculateObjectDTO.getCompanyInfo());
        assembleCalculate.setInsuredPremiumList(insuredList);
        // Rounded once here; for example item premiums 33, 33 and 34 sum to 100, which is returned
        // as 100.0.
        assembleCalculate.setTotalPremium(totalPremium.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        log.warn("保费计算-计算用时：{}", timer.intervalRestart());
        return installCalculateObj(assembleCalculate);
    }

    /**
     * 保费试算：诉讼险
     *
     * @param list
     * @return
     */
    @Override
    public StanderResponse policyCalculateByLawsuit(StanderRequest request, List<CalculateObjectDTO> list) {
        // premiumMap is shared across items. The two branches write different key sets, so a
        // gd_amount_rate written for one item stays in the map for a later range-branch item.
        Map<String, Object> premiumMap = new HashMap();
        String errorCode = "";
        String errorMessage = "";
        // rateFlag becomes the response status. Invalid input sets it false and stops the loop;
        // otherwise it is reassigned after each lookup outside class code "06", so the status
        // reflects the last such lookup.
        Boolean rateFlag = true;
        BigDecimal totalPremium = new BigDecimal("0");
        ApisPfpRationClauseKindFactory apisPfpRationClauseKindFactory = null;
        for (int i = 0; i < list.size(); i++) {
            CalculateObjectDTO calculateObjectDTO = list.get(i);
            // Each item needs an annual premium and a strictly positive amount; compareTo(ZERO) !=
            // 1 rejects both zero and negative amounts. The first bad item ends the loop, so the
            // total holds only the items before it.
            if (null == calculateObjectDTO.getAnnualPremium() || null == calculateObjectDTO.getAmount() || calculateObjectDTO.getAmount().compareTo(BigDecimal.ZERO) != 1) {
                rateFlag = false;
                log.error("\n诉讼险保费或保额有误：{}", calculateObjectDTO.toString());
                break;
            }
            // Without a configured premium rate, the rate is derived from the request: annual
            // premium 300 over amount 100000 gives 0.0030000000 at 10 places.
            if (!calculateObjectDTO.isLawsuitPremiumConfigFlag()) {
                //未配置费率时按保费/保额计算费率
                calculateObjectDTO.setGdAmountRate(calculateObjectDTO.getAnnualPremium().divide(calculateObjectDTO.getAmount(), 10, BigDecimal.ROUND_HALF_UP));
            }
            // The plan main record decides the path; for class code "06", the request's annual
            // premium is accepted without any rate lookup.
            ApisPfpRationMain apisPfpRationMain = apisPfpRationMainMapper.getApisPfpRationMainByPlanCode(calculateObjectDTO.getPlanCode());
            if ("06".equals(apisPfpRationMain.getClassCode())) {
                // On every path the total is a sum of the requested annual premiums; the lookups
                // only decide whether an item is accepted.
                totalPremium = totalPremium.add(calculateObjectDTO.getAnnualPremium());
            } else {
                try {
                    // Range branch: the configured min and max amount rates for this plan, version
                    // and calculation method bound the item rate.
                    if (Arrays.asList(NOT_SUM_ASSURED_RANGE).contains(calculateObjectDTO.getPlanCode())) {
                        premiumMap.put("ration_code", calculateObjectDTO.getPlanCode());
                        premiumMap.put("ration_id", ObjectUtil.isNotEmpty(apisPfpRationMain) ? apisPfpRationMain.getId() : "");
                        premiumMap.put("ration_version", ObjectUtil.isNotEmpty(apisPfpRationMain) ? apisPfpRationMain.getRationVersion() : "");
                        // The item's calculation method is sent as the premium-config key, so rows
                        // are matched per plan, version and method.
                        premiumMap.put("gd_premium_config", calculateObjectDTO.getCalMethod());
                        apisPfpRationClauseKindFactory = apisPfpRationClauseKindFactoryMapper.queryRateRangeByLawsuit(premiumMap);
                        // When the range row is missing, ERR_C10667 is set here. The getDisCount
                        // call below then throws, and the catch clears the factory, so rateFlag
                        // turns false and this error code is reported.
                        if (ObjectUtil.isEmpty(apisPfpRationClauseKindFactory)  || ObjectUtil.isEmpty(apisPfpRationClauseKindFactory.getGdMinAmountRate()) || ObjectUtil.isEmpty(apisPfpRationClauseKindFactory.getGdMaxAmountRate())) {
                            errorCode = ChannelErrorCodeEnum.ERR_C10667.getKey();
                            errorMessage = ChannelErrorCodeEnum.ERR_C10667.getValue();
                        }
                        //费率限定在配置的范围内,折扣为原费率与调整后费率之比
                        BigDecimal baseRate = getDisCount(apisPfpRationClauseKindFactory.getGdMinAmountRate(), apisPfpRationClauseKindFactory.getGdMaxAmountRate(), calculateObjectDTO.getGdAmountRate());
                        // Discounts are written into the caller's quote request, on every item
                        // kind of the first coverage item only. With min 0.004 and max 0.01, a
                        // rate of 0.003 is clamped to 0.004, and the discount is 0.003 / 0.004 =
                        // 0.75; a rate inside the range gives 1.00.
                        for (ItemKindDTO itk : request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getItemKind()) {
                            itk.setDisCount(calculateObjectDTO.getGdAmountRate().divide(baseRate, 2, BigDecimal.ROUND_HALF_UP).doubleValue());
                        }
                        // The clamped rate replaces the item rate only after the discount is
                        // computed; doing it first would make every discount 1.
                        calculateObjectDTO.setGdAmountRate(baseRate);
                    } else {
                        premiumMap.put("ration_code", calculateObjectDTO.getPlanCode());
                        premiumMap.put("ration_id", ObjectUtil.isNotEmpty(apisPfpRationMain) ? apisPfpRationMain.getId() : "");
                        premiumMap.put("ration_version", ObjectUtil.isNotEmpty(apisPfpRationMain) ? apisPfpRationMain.getRationVersion() : "");
                        premiumMap.put("gd_premium_config", calculateObjectDTO.getCalMethod());
                        // The exact-match branch queries by the item's amount rate, so a derived
                        // rate is accepted only if it equals a configured value.
                        premiumMap.put("gd_amount_rate", calculateObjectDTO.getGdAmountRate());
                        apisPfpRationClauseKindFactory = apisPfpRationClauseKindFactoryMapper.queryAountByLawsuit(premiumMap);
                        if (ObjectUtil.isEmpty(apisPfpRationClauseKindFactory)) {
                            errorCode = ChannelErrorCodeEnum.ERR_C10475.getKey();
                            // The first two ## placeholders of the message template are filled in
                            // order, with the rate and then the plan code.
                            errorMessage = ChannelErrorCodeEnum.ERR_C10475.getValue().replaceFirst("##", calculateObjectDTO.getGdAmountRate().toString()).replaceFirst("##", calculateObjectDTO.getPlanCode());
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including the range-branch failures above, is treated as a
                    // missing configuration row.
                    apisPfpRationClauseKindFactory = null;
                    log.error("\n保费计算：获取基础保费报异常 apis_pfp_ration_clause_kind_factory查询条件：{}", premiumMap.toString(), e);
                } finally {
                    // Runs for both outcomes, so an accepted item adds its annual premium and a
                    // rejected one adds nothing.
                    rateFlag = ObjectUtil.isNotNull(apisPfpRationClauseKindFactory);
                    if(rateFlag){
                        totalPremium = totalPremium.add(calculateObjectDTO.getAnnualPremium());
                    }
                }
            }
        }
        AssembleCalculateObjectDTO assembleCalculate = AssembleCalculateObjectDTO.builder().build();
        // No policy reference, sequence number or insured list is set here, so the built response
        // carries only status, total and the error fields.
        assembleCalculate.setStatus(rateFlag);
        assembleCalculate.setTotalPremium(totalPremium.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        assembleCalculate.setErrorCode(errorCode);
        assembleCalculate.setErrorMessage(errorMessage);
        return installCalculateObj(assembleCalculate);
    }

    /**
     * Prices each item as a percentage of its amount, taken from the FIXED_PREMIUM channel code
     * whose channel_value is the plan code. The status is always true and no error code is set.
     */
    @Override
    public StanderResponse policyCalculateByHy(StanderRequest request, List<CalculateObjectDTO> list) {
        String errorCode = "";
        String errorMessage = "";
        Boolean rateFlag = true;
        BigDecimal totalPremium = new BigDecimal("0");

        for (int i = 0; i < list.size(); i++) {
            CalculateObjectDTO calculateObjectDTO = list.get(i);
            QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("code", "FIXED_PREMIUM");
            queryWrapper.eq("channel_value", calculateObjectDTO.getPlanCode());
            // getOne expects at most one FIXED_PREMIUM row per plan code, and the value is used on
            // the next line without a null check.
            ApisChannelCode apisChannelCode = apisChannelCodeService.getOne(queryWrapper);
            // Parsing through Double and then BigDecimal.valueOf keeps the short decimal form, so
            // "0.03" becomes 0.03 rather than a long binary expansion.
            BigDecimal rate = BigDecimal.valueOf(Double.valueOf(apisChannelCode.getValue()));
            // The value is a percentage: amount 50000 with value 0.03 gives 50000 x 0.03 / 100 =
            // 15.0000, which rounds to 15.00 after the loop. Dividing by 100 always terminates, so
            // divide needs no scale here.
            totalPremium = totalPremium.add(calculateObjectDTO.getAmount().multiply(rate).divide(new BigDecimal(100)));
        }
        AssembleCalculateObjectDTO assembleCalculate = AssembleCalculateObjectDTO.builder().build();
        assembleCalculate.setStatus(rateFlag);
        assembleCalculate.setTotalPremium(totalPremium.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        assembleCalculate.setErrorCode(errorCode);
        assembleCalculate.setErrorMessage(errorMessage);
        return installCalculateObj(assembleCalculate);

    }

    /**
     * Clamps value into [min, max], checking max first. With min 0.004 and max 0.01, 0.02 returns
     * 0.01, 0.003 returns 0.004 and 0.006 is returned unchanged; both bounds are inclusive.
     */
    private BigDecimal getDisCount(BigDecimal min, BigDecimal max, BigDecimal value) {
        if (value.compareTo(max) == 1) {
            return max;
        }
        if (value.compareTo(min) == -1) {
            return min;
        }
        return value;
    }

    /**
     * 组装CalculateResponse
     *
     * @param assembleCalculate 组装体.
     */
    private StanderResponse installCalculateObj(AssembleCalculateObjectDTO assembleCalculate) {
        // Times only the response assembly; the calculation phases are timed by the caller.
        long start = System.currentTimeMillis();

        StanderResponse standerResponse = StanderResponse.builder().build();
        // A fresh empty header is used, so the caller's header is not carried into calculation
        // responses.
        StanderHeader standerHeader = StanderHeader.builder().build();
        CalculateResponse calculateResponse = CalculateResponse.builder().build();
        ResponseHeadDTO responseHead = ResponseHeadDTO.builder().build();
        // Each response gets a new provider sequence number: a random UUID with its hyphens
        // removed, which leaves 32 hex characters.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        responseHead.setProviderSeqNo(uuid);
        responseHead.setConsumerSeqNo(assembleCalculate.getConsumerSeqNo());
        // Status maps true to 1 and false to 0. On failure, a missing error code and a missing
        // message each fall back to ERR_C10317 separately, so a supplied code can pair with the
        // default message.
        responseHead.setStatus(assembleCalculate.getStatus() ? 1 : 0);
        if (!assembleCalculate.getStatus()) {
            responseHead.setAppCode(ObjectUtil.isNotEmpty(assembleCalculate.getErrorCode()) ? assembleCalculate.getErrorCode() : ChannelErrorCodeEnum.ERR_C10317.getKey());
            responseHead.setAppMessage(ObjectUtil.isNotEmpty(assembleCalculate.getErrorMessage()) ? assembleCalculate.getErrorMessage() : ChannelErrorCodeEnum.ERR_C10317.getValue());
        }
        CalculateResponseDTO calculateResponseDTO = CalculateResponseDTO.builder().build();
        calculateResponseDTO.setAgencyPolicyRef(assembleCalculate.getAgencyPolicyRef());
        calculateResponseDTO.setInsuredPremiumList(assembleCalculate.getInsuredPremiumList());
        // The total was already rounded to 2 places, and rounding the double again leaves such
        // values unchanged; for example 37.5 stays 37.5.
        calculateResponseDTO.setTotalPremium((new BigDecimal(assembleCalculate.getTotalPremium())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        calculateResponseDTO.setCompanyInfo(assembleCalculate.getCompanyInfo());
        calculateResponse.setResponseHead(responseHead);
        calculateResponse.setResponseBody(calculateResponseDTO);
        standerResponse.setHeader(standerHeader);
        standerResponse.setCalculateResponse(calculateResponse);
        log.warn("保费计算-返回体组装耗时：{}", System.currentTimeMillis() - start);
        return standerResponse;
    }

    /**
     * 保单激活，核心回传的结果信息
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse policyActivate(StanderRequest request) {
        // Only logs the callback's business number; all work happens in policyConfirm.
        String businessNo = request.getPolicyActivateServiceRequest().getRequestBody().getBusinessNo();
        log.warn("保单激活，businessNo:{}", businessNo);
        return policyConfirm(request);
    }

    /**
     * 调用保单确认
     *
     * @param request
     * @return
     */
    public StanderResponse policyConfirm(StanderRequest request) {
        // Starts with an empty response that resultProcessPolicyConfirm fills from the core reply.
        PolicyActivateResponse policyActivateResponse = PolicyActivateResponse.builder().build();
        // Must run first: it builds the confirm request from the stored order and logged quote,
        // and it also stores that request on the incoming StanderRequest.
        PolicySubmitRequest policySubmitRequest = policyActivateRequestBeforeProcess(request);

        // Forces business type "P" on the confirm body before it is sent.
        policySubmitRequest = compensatePolicyConfirmParams(policySubmitRequest);
        // Sent under policyConfirm and policyConfirmService, and mapped into PolicyConfirmResult.
        PolicyConfirmResult result = httpRequestService.convertAndSend("policyConfirm", "policyConfirmService", policySubmitRequest, PolicyConfirmResult.class);

        // The response body is filled partly from the submit request and the stored order, not
        // only from the core reply.
        policyActivateResponse = resultProcessPolicyConfirm(policySubmitRequest, policyActivateResponse, result);
        // Only a reply whose head status is 1 sets the policy status to "70"; otherwise the status
        // stays as built.
        if (ObjectUtil.isNotEmpty(result) && 1 == result.getResponseHead().getStatus()) {
            policyActivateResponse.getResponseBody().setPolicyStatus("70");
        }
        return StanderResponse.builder()
                .header(request.getHeader())
                .policyActivateResponse(policyActivateResponse)
                .build();
    }

    /**
     * Mutates and returns the same request object, so the reassignment in policyConfirm keeps
     * referring to one instance.
     */
    private PolicySubmitRequest compensatePolicyConfirmParams(PolicySubmitRequest policySubmitRequest) {
        policySubmitRequest.getRequestBody().setBusinessType("P");
        return policySubmitRequest;
    }

    /**
     * Always copies the core response head. The body is filled only when the core returned a
     * non-empty body; otherwise an empty PolicyActivateResponseDTO is returned.
     */
    private PolicyActivateResponse resultProcessPolicyConfirm(PolicySubmitRequest policySubmitRequest, PolicyActivateResponse policyActivateResponse, PolicyConfirmResult result) {
        PolicySubmitRequestDTO policySubmitRequestDTO = policySubmitRequest.getRequestBody();
        policyActivateResponse.setResponseHead(result.getResponseHead());

        PolicyActivateResponseDTO responseBody = PolicyActivateResponseDTO.builder().build();

        if (!BeanUtil.isEmpty(result.getResponseBody())) {
            PolicyConfirmResultBodyDto policyConfirmResultBodyDto = result.getResponseBody();
            // The reported business number is the pre-payment number from the callback, not the
            // proposal number sent to the core.
            responseBody.setBusinessNo(policySubmitRequestDTO.getPreBusinessNo());
            responseBody.setUnderwriteFlag(policyConfirmResultBodyDto.getUnderwriteFlag());
            responseBody.setPremium(policySubmitRequestDTO.getPaymentInfo().getPremium());
            // The proposal number set by policyActivateRequestBeforeProcess locates the channel
            // order, whose stored premium becomes the total premium; selectOne expects at most one
            // order per proposal_no.
            String proposalNo = policySubmitRequestDTO.getBusinessNo();
            QueryWrapper<ApisBusiChannelOrder> apisBusiChannelOrderQueryWrapper = new QueryWrapper<>();
            apisBusiChannelOrderQueryWrapper.eq("proposal_no", proposalNo);
            ApisBusiChannelOrder order = apisBusiChannelOrderMapper.selectOne(apisBusiChannelOrderQueryWrapper);

            responseBody.setTotalPremium(order.getPremium());
        }
        policyActivateResponse.setResponseBody(responseBody);
        return policyActivateResponse;
    }

    /**
     * 调用缴费通知结果
     *
     * @param proposalNo
     * @return
     */
    public String policyPaymentNotify(String proposalNo) {
        // Builds a fresh request head and asks for the payment-notification result of a proposal
        // number with business type "1".
        PolicyPaymentNotifyRequest policyPaymentNotifyRequest = PolicyPaymentNotifyRequest.builder().build();
        policyPaymentNotifyRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        policyPaymentNotifyRequest.setRequestBody(PolicyPaymentNotifyResultRequestParams.builder().businessNo(proposalNo).businessType("1").build());

        PolicyPaymentNotifyResult result = httpRequestService.convertAndSend("policyPaymentNotify", "policyPaymentNotify", policyPaymentNotifyRequest, PolicyPaymentNotifyResult.class);
        // Only a reply with head status 1 yields the business number from its body; any other
        // outcome is logged and returned as null.
        if (ObjectUtil.isNotEmpty(result) && 1 == result.getResponseHead().getStatus()) {
            return result.getResponseBody().getBizNo();
        }
        log.error("缴费通知失败，{}", proposalNo);
        return null;
    }

    private PolicyPaymentNotifyRequest compensatePolicyPaymentNotifyParams(PolicySubmitRequest policySubmitRequest) {
        PolicyPaymentNotifyResultRequestParams params = PolicyPaymentNotifyResultRequestParams.builder().build();
        String businessNo = policySubmitRequest.getRequestBody().getBusinessNo();
        //1:投保单号,2:保单号
        String businessType = "1";
        params.setBusinessNo(businessNo);
        params.setBusinessType(businessType);

        PolicyPaymentNotifyRequest requestParams = PolicyPaymentNotifyRequest.builder()
                .requestHead(policySubmitRequest.getRequestHead())
                .requestBody(params)
                .build();
        return requestParams;
    }

    /**
     * Turns an activation callback into a policy-confirm request by joining stored data. The
     * channel order is found by the callback's business number as policy_no, and the quote is the
     * request logged for that number with log_type "1". Both rows are used without null checks, so
     * both are required; plan payment rows are optional.
     */
    public PolicySubmitRequest policyActivateRequestBeforeProcess(StanderRequest request) {
        PolicyActivateServiceRequest policyActivateServiceRequest = request.getPolicyActivateServiceRequest();
        PolicyActivateRequestDTO policyActivateRequestDTO = policyActivateServiceRequest.getRequestBody();
        //回调中传来的预支付投保单号
        String businessNo = policyActivateServiceRequest.getRequestBody().getBusinessNo();
        PolicySubmitRequest policySubmitRequest = PolicySubmitRequest.builder().build();
        RequestHeadDTO requestHeadDTO = RequestHeadDTO.initRequestHead();
        // The consumer sequence number joins the caller's user code and the business number: user
        // code U01 with business number P123 gives U01P123.
        requestHeadDTO.setConsumerSeqNo(request.getHeader().getUserCode() + businessNo);
        policySubmitRequest.setRequestHead(requestHeadDTO);
        PolicySubmitRequestDTO requestBody = PolicySubmitRequestDTO.builder().build();


        QueryWrapper<ApisBusiChannelOrder> apisBusiChannelOrderQueryWrapper = new QueryWrapper<>();
        // The callback's business number is matched against policy_no of the channel order; the
        // order then supplies the proposal number and pay type.
        apisBusiChannelOrderQueryWrapper.eq("policy_no", businessNo);
        //通过预保单号查询获得对应的投保单号 和 支付方式
        ApisBusiChannelOrder order = apisBusiChannelOrderMapper.selectOne(apisBusiChannelOrderQueryWrapper);
        //封装支付信息
        PaymentInfoDTO paymentInfo = PaymentInfoDTO.builder()
                .premium(policyActivateRequestDTO.getPremium())
                .paymentMethod(policyActivateRequestDTO.getPaymentMethod())
                .payTime(policyActivateRequestDTO.getPayTime())
                .platformSerialNumber(policyActivateRequestDTO.getPlatformSerialNumber())
                .build();
        // The order's pay type is copied into the fee flag, which drives the payment-method
        // mapping here and in packagePayPlanInfo.
        requestBody.setJfeeFlag(order.getPayType());
        requestBody.setBusinessNo(order.getProposalNo());
        requestBody.setPreBusinessNo(businessNo);
        String paymentMethod = "";
        // The channel payment method is mapped only when the fee flag is "1"; in every other case
        // paymentMethod stays empty.
        if ("1".equals(requestBody.getJfeeFlag())) {
            QueryWrapper<ApisChannelCode> queryWrapperCode = new QueryWrapper<>();
            queryWrapperCode.eq("code", "paymentMethod_1");
            queryWrapperCode.eq("channel_value", policyActivateRequestDTO.getPaymentMethod());
            ApisChannelCode apisChannelCode = apisChannelCodeService.getOne(queryWrapperCode);
            if (ObjectUtil.isNotEmpty(apisChannelCode) && StringUtils.isNotEmpty(apisChannelCode.getValue())) {
                paymentMethod = apisChannelCode.getValue();
            }
        }
        // Payment flag priority: "8" when the mapped method equals JD_PAY_TRADE, else "2" when the
        // pay type is "1", else "1". Mapping only happens for pay type "1", so flag "8" can only
        // occur with pay type "1".
        if (StringUtils.isNotEmpty(paymentMethod) && paymentMethod.equals(CoreApiConstants.JD_PAY_TRADE)) {
            requestBody.setPaymentFlag("8");
        } else if ("1".equals(order.getPayType())) {
            requestBody.setPaymentFlag("2");
        } else {
            requestBody.setPaymentFlag("1");
        }
        requestBody.setUnderWriteType("EX");
        //通过投保单号查询报价的记录获得对应的 核保code 和 核保name
        QueryWrapper<ApisBusiReqmsgLog> queryWrapper = new QueryWrapper<>();
        // Uses the same number as the order lookup above, this time matched against the logged
        // quote requests.
        queryWrapper.eq("policy_no", policyActivateRequestDTO.getBusinessNo());
        queryWrapper.eq("log_type", "1");
        ApisBusiReqmsgLog apisBusiReqmsgLog = apisBusiReqmsgLogMapper.selectOne(queryWrapper);
        // The logged JSON content is parsed back into a QuotePriceServiceRequest, which then
        // supplies underwriter, pay-plan and applicant data.
        QuotePriceServiceRequest quotePriceServiceRequest = JSON.parseObject(apisBusiReqmsgLog.getLogContent(), QuotePriceServiceRequest.class);

        // Underwriter code and name come from the operator fields of the original quote's main
        // section.
        requestBody.setUnderWriteCode(quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getOperateCode());
        requestBody.setUnderWriteName(quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getOperateName());
        requestBody.setPaymentInfo(paymentInfo);
        // When the order holds plan codes and the quote had a pay plan list, the first matching
        // plan payment row supplies the payment method; a comma-separated value such as "A,B" is
        // split into two codes.
        if(ObjectUtil.isNotEmpty(order.getPlanCode()) && ObjectUtil.isNotEmpty(quotePriceServiceRequest.getRequestBody().getQuotePrice().getPayPlanList())){
            List<ApisPfpRationPaymentPlan> rationPaymentPlanList = apisPfpRationPaymentPlanMapper.getApisPfpRationPaymentPlanList(Arrays.asList(order.getPlanCode().split(",")));
            if(ObjectUtil.isNotEmpty(rationPaymentPlanList)){
                requestBody.setPaymentMethod(rationPaymentPlanList.get(0).getPaymentMethod());
            }
        }
        // The order premium, not the callback premium, becomes the plan fee of a single-period
        // plan.
        requestBody.setPayPlanList(packagePayPlanInfo(policyActivateRequestDTO, order.getPremium().doubleValue(), quotePriceServiceRequest, requestBody));
        policySubmitRequest.setRequestBody(requestBody);
        // Stored on the incoming request as well, so later steps that hold the StanderRequest see
        // the built submit request.
        request.setPolicySubmitRequest(policySubmitRequest);
        return policySubmitRequest;
    }

    /**
     * Builds the pay plan list for the confirm request. The first applicant client is read before
     * branching, so the quote must list at least one in both cases. With more than one quoted
     * plan, the quote's own list is reused and only period one is updated; otherwise a single plan
     * is built from the applicant and the payment.
     */
    private List<PayPlanDTO> packagePayPlanInfo(PolicyActivateRequestDTO policyActivateRequestDTO, Double premium, QuotePriceServiceRequest quotePriceServiceRequest, PolicySubmitRequestDTO requestBody) {
        AppliClientDTO appliClientDTO = quotePriceServiceRequest.getRequestBody().getQuotePrice().getAppliClient().get(0);
        List<PayPlanDTO> payPlanDTOList = new ArrayList<>();
        String paymentMethod = "";
        // Same mapping as in policyActivateRequestBeforeProcess: only a fee flag of "1" maps the
        // channel payment method, and otherwise the plan gets an empty method.
        if ("1".equals(requestBody.getJfeeFlag())) {
            QueryWrapper<ApisChannelCode> queryWrapperCode = new QueryWrapper<>();
            queryWrapperCode.eq("code", "paymentMethod_1");
            queryWrapperCode.eq("channel_value", policyActivateRequestDTO.getPaymentMethod());
            ApisChannelCode apisChannelCode = apisChannelCodeService.getOne(queryWrapperCode);
            if (ObjectUtil.isNotEmpty(apisChannelCode) && StringUtils.isNotEmpty(apisChannelCode.getValue())) {
                paymentMethod = apisChannelCode.getValue();
            }
        }
        // size() > 1 selects multi-period payment; a list of one or none falls through to building
        // a fresh single plan, and any quoted single entry is not used.
        if (ObjectUtil.isNotEmpty(quotePriceServiceRequest.getRequestBody().getQuotePrice().getPayPlanList()) && quotePriceServiceRequest.getRequestBody().getQuotePrice().getPayPlanList().size() > 1) {
            //多期缴费时只更新首期信息
            payPlanDTOList = quotePriceServiceRequest.getRequestBody().getQuotePrice().getPayPlanList();
            // The quote's list objects are edited in place and returned, so later periods keep
            // their quoted values.
            PayPlanDTO payPlanDTO = payPlanDTOList.get(0);
            payPlanDTO.setPaymentMethod(paymentMethod);
            payPlanDTO.setPayFee(policyActivateRequestDTO.getPremium().doubleValue());
            // The platform serial number is set only for payment flags "2" and "8", in both
            // branches.
            if ("2".equals(requestBody.getPaymentFlag()) || "8".equals(requestBody.getPaymentFlag())) {
                payPlanDTO.setPlatformSerialNumber(policyActivateRequestDTO.getPlatformSerialNumber());
            }
            payPlanDTO.setPayDate(policyActivateRequestDTO.getPayTime());
            // The first installment (current_pay_no 1) of this policy number, when present,
            // overrides the quoted plan fee of period one.
            QueryWrapper<ApisBusiChannelInstallmentOrder> queryWrapperIns = new QueryWrapper<>();
            queryWrapperIns.eq("policy_no", policyActivateRequestDTO.getBusinessNo());
            queryWrapperIns.eq("current_pay_no", 1);
            ApisBusiChannelInstallmentOrder installmentOrder = apisBusiChannelInstallmentOrderMapper.selectOne(queryWrapperIns);
            if (ObjectUtil.isNotEmpty(installmentOrder)) {
                payPlanDTO.setPlanFee(installmentOrder.getCurrentPremium().doubleValue());
            }
            payPlanDTO.setPayApplyNo(policyActivateRequestDTO.getPayApplyNo());
        } else {
            PayPlanDTO payPlanDTO = PayPlanDTO.builder().build();
            // copyProperties first copies the applicant's same-named properties onto the plan; the
            // explicit setters that follow override any copied value.
            BeanUtils.copyProperties(appliClientDTO, payPlanDTO);
            payPlanDTO.setInsuredSerialNo(appliClientDTO.getSerialNo());
            payPlanDTO.setInsuredType("1");
            payPlanDTO.setPaymentMethod(paymentMethod);
            if (StrUtil.isNotEmpty(policyActivateRequestDTO.getPlatformSerialNumber())) {
                if ("2".equals(requestBody.getPaymentFlag()) || "8".equals(requestBody.getPaymentFlag())) {
                    payPlanDTO.setPlatformSerialNumber(policyActivateRequestDTO.getPlatformSerialNumber());
                }
            }
            if (policyActivateRequestDTO.getPremium() != null) {
                payPlanDTO.setPayFee(policyActivateRequestDTO.getPremium().doubleValue());
            }
            // A missing pay time falls back to the current time for both the pay date and the plan
            // start date.
            payPlanDTO.setPayDate(policyActivateRequestDTO.getPayTime() == null ? new Date() : policyActivateRequestDTO.getPayTime());
            payPlanDTO.setPlanStartDate(policyActivateRequestDTO.getPayTime() == null ? new Date() : policyActivateRequestDTO.getPayTime());
            // Plan date is the quote's policy start date, while the plan fee is the order premium
            // passed in; payTimes is 1 for this single period.
            payPlanDTO.setPlanDate(quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain().getStartDate());
            payPlanDTO.setPlanFee(premium);
            payPlanDTO.setPayTimes(1);
            payPlanDTO.setPayApplyNo(policyActivateRequestDTO.getPayApplyNo());
            payPlanDTOList.add(payPlanDTO);
        }
        return payPlanDTOList;
    }


    private PolicyActivateResponse resultProcessPolicyPaymentNotify(PolicySubmitRequest policySubmitRequest, PolicyActivateResponse policyActivateResponse, PolicyPaymentNotifyResult result) {
        policyActivateResponse.setResponseHead(result.getResponseHead());

        PolicyActivateResponseDTO responseBody = PolicyActivateResponseDTO.builder().build();
        PolicySubmitRequestDTO policySubmitRequestDTO = policySubmitRequest.getRequestBody();
        if (!BeanUtil.isEmpty(result.getResponseBody())) {
            ConfirmFeeResponseDto confirmFeeResponseDto = result.getResponseBody();
            responseBody.setBusinessNo(confirmFeeResponseDto.getBizNo());
            String status = result.getResponseBody().getBizNo();
            if (StrUtil.isEmpty(status)) {
                status = "60";
            } else {
                status = "70";
            }
            responseBody.setUnderwriteFlag(status);
            responseBody.setPremium(policySubmitRequestDTO.getPaymentInfo().getPremium());
            String businessNo = policySubmitRequestDTO.getBusinessNo();
            QueryWrapper<ApisBusiChannelOrder> apisBusiChannelOrderQueryWrapper = new QueryWrapper<>();
            apisBusiChannelOrderQueryWrapper.eq("proposal_no", businessNo);
            ApisBusiChannelOrder order = apisBusiChannelOrderMapper.selectOne(apisBusiChannelOrderQueryWrapper);
            responseBody.setTotalPremium(order.getPremium());
        }
        policyActivateResponse.setResponseBody(responseBody);
        return policyActivateResponse;
    }

    private void orderDataUpdateProcessPolicyNotify(PolicyPaymentNotifyResult result, StanderRequest request) {
        if (BeanUtil.isEmpty(result) || BeanUtil.isEmpty(result.getResponseHead()) || BeanUtil.isEmpty(result.getResponseBody())) {
            return;
        }
        String policyNo = request.getPolicyActivateServiceRequest().getRequestBody().getBusinessNo();

        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder()
                .requestHead(RequestHeadDTO.builder().consumerID("apis").transactionDate(new Date()).build())
                .requestBody(PolicyDetailRequestDTO.builder().policyNo(policyNo).build())
                .build();

        PolicyDetailResponse policyDetailResponse = httpRequestService.convertAndSend("policyDetail", "policyDetail", policyDetailServiceRequest, PolicyDetailResponse.class);
        if (!BeanUtil.isEmpty(policyDetailResponse) || policyDetailResponse.getResponseBody() != null || policyDetailResponse.getResponseBody().getPolicy() == null) {
            UpdateWrapper<ApisBusiChannelOrder> orderUpdateWrapper = new UpdateWrapper<>();
            orderUpdateWrapper.eq("policy_no", policyNo);
            ApisBusiChannelOrder updateEntity = new ApisBusiChannelOrder();
            updateEntity.setStatus("04");
            DateTime dateTime = DateUtil.date(new Date());

            LocalDateTime localDateTime = dateTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
            updateEntity.setPayTime(localDateTime);
            updateEntity.setPolicyTime(localDateTime);
            apisBusiChannelOrderMapper.update(updateEntity, orderUpdateWrapper);
        }
    }

    /**
     * Uses the sales-side sender with route commissionQuery and returns its typed reply directly.
     */
    @Override
    public AgentQueryResponseDTO commissionQuery(CommissionQueryDTO commissionQueryDTO) {
        return httpRequestService.convertAndSendForSales("commissionQuery", commissionQueryDTO, AgentQueryResponseDTO.class);
    }

    /**
     * 核保返回
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse policyUnderWrite(StanderRequest request) {
        // Sends the underwriting sub-request under the quotePrice route names, the same ones
        // quotePrice uses, and maps the reply to a PolicyListQueryResponse.
        PolicyListQueryResponse policyListQueryResponse = httpRequestService.convertAndSend("quotePrice", "quotePrice", request.getPolicyUnderwritRequest(), PolicyListQueryResponse.class);
        return StanderResponse.builder()
                .header(request.getHeader())
                .policyListQueryResponse(policyListQueryResponse)
                .build();
    }

    /**
     * 被保人清单查询
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse insuredIdvListQueryService(StanderRequest request) {
        // Forwards the insured-list sub-request under the insuredIdvListQuery route names and
        // wraps the reply with the caller's header.
        InsuredIdvListQueryResponse insuredIdvListQueryResponse = httpRequestService.convertAndSend("insuredIdvListQuery", "insuredIdvListQuery", request.getInsuredIdvListQueryRequest(), InsuredIdvListQueryResponse.class);
        return StanderResponse.builder()
                .header(request.getHeader())
                .insuredIdvListQueryResponse(insuredIdvListQueryResponse)
                .build();
    }


    @Override
    public StanderResponse planQuotationQuery(StanderRequest request) {
        return null;
    }

    /**
     * 核保问题查询
     *
     * @param uwInfoQueryRequest
     * @param urlRoute
     * @return
     */
    @Override
    public UwInfoQueryResponse uwInfoQuery(UwInfoQueryRequest uwInfoQueryRequest, String urlRoute) {
        // Route "uwInfoQueryService" goes through the typed convertAndSend call. Any other route
        // sends the XML packet built below, with the route as the first argument to
        // uwInfoQueryByQuestion, and parses the XML reply.
        UwInfoQueryResponse uwInfoQueryResponse = UwInfoQueryResponse.builder().build();
        if (urlRoute.equals("uwInfoQueryService")) {
            uwInfoQueryResponse = httpRequestService.convertAndSend(urlRoute, urlRoute, uwInfoQueryRequest, UwInfoQueryResponse.class);
        } else {
            String xmlRequestStr = convertToUwInfoQueryRequest(uwInfoQueryRequest);
            String xmlResponseStr = httpRequestService.uwInfoQueryByQuestion(urlRoute, xmlRequestStr);
            uwInfoQueryResponse = convertToUwInfoQueryResponse(xmlResponseStr);
        }
        return uwInfoQueryResponse;
    }

    /**
     * 将请求封装成xml格式
     *
     * @param uwInfoQueryRequest
     * @return
     */

    private String convertToUwInfoQueryRequest(UwInfoQueryRequest uwInfoQueryRequest) {
        // Builds the packet by string concatenation. Optional top-level fields appear only when
        // non-empty and in a fixed order; for example, setting only the request type R gives
        // <Packet> <RequestType>R</RequestType></Packet>.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Packet>";
        if (StringUtils.isNotEmpty(uwInfoQueryRequest.getRequestType())) {
            xml += " <RequestType>" + escapeXml(uwInfoQueryRequest.getRequestType()) + "</RequestType>";
        }
        if (StringUtils.isNotEmpty(uwInfoQueryRequest.getSerialNumber())) {
            xml += " <SerialNumber>" + escapeXml(uwInfoQueryRequest.getSerialNumber()) + "</SerialNumber>";
        }
        if (StringUtils.isNotEmpty(uwInfoQueryRequest.getInsuredName())) {
            xml += " <InsuredName>" + escapeXml(uwInfoQueryRequest.getInsuredName()) + "</InsuredName>";
        }
        if (StringUtils.isNotEmpty(uwInfoQueryRequest.getIdNumber())) {
            xml += " <IdNumber>" + escapeXml(uwInfoQueryRequest.getIdNumber()) + "</IdNumber>";
        }
        if (StringUtils.isNotEmpty(uwInfoQueryRequest.getCid())) {
            xml += " <Cid>" + escapeXml(uwInfoQueryRequest.getCid()) + "</Cid>";
        }
        // Each question always emits all three child elements, and a null value is written as the
        // text "null" by escapeXml.
        if (ObjectUtil.isNotEmpty(uwInfoQueryRequest.getUnderwritingQuestionList()) && uwInfoQueryRequest.getUnderwritingQuestionList().size() > 0) {
            xml += "<UnderwritingQuestionList>";
            for (UnderwritingQuestion underwritingQuestion : uwInfoQueryRequest.getUnderwritingQuestionList()) {
                xml += "<UnderwritingQuestion>";
                xml += " <DiseaseCode>" + escapeXml(underwritingQuestion.getDiseaseCode()) + "</DiseaseCode>";
                xml += " <QuestionId>" + escapeXml(underwritingQuestion.getQuestionId()) + "</QuestionId>";
                xml += " <AnswerYN>" + escapeXml(underwritingQuestion.getAnswerYn()) + "</AnswerYN>";
                xml += "</UnderwritingQuestion>";
            }
            xml += "</UnderwritingQuestionList>";
        }
        if (StringUtils.isNotEmpty(uwInfoQueryRequest.getAgencyCode())) {
            xml += " <AgencyCode>" + escapeXml(uwInfoQueryRequest.getAgencyCode()) + "</AgencyCode>";
        }
        if (StringUtils.isNotEmpty(uwInfoQueryRequest.getResideAddress())) {
            xml += " <ResideAddress>" + escapeXml(uwInfoQueryRequest.getResideAddress()) + "</ResideAddress>";
        }
        if (StringUtils.isNotEmpty(uwInfoQueryRequest.getResideAddressId())) {
            xml += " <ResideAddressId>" + escapeXml(uwInfoQueryRequest.getResideAddressId()) + "</ResideAddressId>";
        }
        if (StringUtils.isNotEmpty(uwInfoQueryRequest.getProductName())) {
            xml += " <ProductName>" + escapeXml(uwInfoQueryRequest.getProductName()) + "</ProductName>";
        }

        xml += "</Packet>";
        return xml;
    }

    /**
     * 转义XML特殊字符,null 仍输出为 "null"
     */
    private String escapeXml(Object value) {
        // String.valueOf turns any object into text first, so non-string values are escaped
        // through their toString.
        String text = String.valueOf(value);
        // "&" must be replaced first. Otherwise the "&" inside the entities produced by the later
        // replacements would be escaped a second time. Example: "a<b&c" becomes "a&lt;b&amp;c".
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * @brief elementIterator 对dom4j节点进行遍历的一种实现方式
     */
    private UwInfoQueryResponse convertToUwInfoQueryResponse(String xmlResponseStr) {
        // An empty or null reply returns an empty response. Any parse or structure error is
        // logged, and the response built up to that point is returned.
        UwInfoQueryResponse uwInfoQueryResponse = UwInfoQueryResponse.builder().build();
        if (StringUtils.isNotEmpty(xmlResponseStr)) {
            try {
                //禁止加载外部实体
                SAXReader reader = new SAXReader();
                // setFeature throws when the parser lacks a feature; the catch then returns an
                // empty response.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document doc = reader.read(new StringReader(xmlResponseStr));
                // The root must contain Result and UwQueryParam children: element() returns null
                // for a missing child, and the chained call then throws into the catch.
                Element rootElt = doc.getRootElement();

                ResultDTO resultDTO = ResultDTO.builder().build();
                String resultTxt = "Result";
                String resultCodeTxt = "ResultCode";
                // Each Result child is copied only if present, trimmed by getTextTrim; absent
                // children leave the field unset.
                if(ObjectUtil.isNotEmpty(rootElt.element(resultTxt).element(resultCodeTxt))){
                    resultDTO.setResultCode(rootElt.element(resultTxt).element(resultCodeTxt).getTextTrim());
                }
                String resultDescTxt = "ResultDesc";
                if(ObjectUtil.isNotEmpty(rootElt.element(resultTxt).element(resultDescTxt))){
                    resultDTO.setResultDesc(rootElt.element(resultTxt).element(resultDescTxt).getTextTrim());
                }
                String resideAddressIdTxt = "ResideAddressId";
                if(ObjectUtil.isNotEmpty(rootElt.element(resultTxt).element(resideAddressIdTxt))){
                    resultDTO.setResideAddressId(rootElt.element(resultTxt).element("ResideAddressId").getTextTrim());
                }
                String resideFullAddressTxt = "ResideFullAddress";
                if(ObjectUtil.isNotEmpty(rootElt.element(resultTxt).element(resideFullAddressTxt))){
                    resultDTO.setResideFullAddress(rootElt.element(resultTxt).element("ResideFullAddress").getTextTrim());

                }
                String isAddressRulePassTxt = "IsAddressRulePass";
                if(ObjectUtil.isNotEmpty(rootElt.element(resultTxt).element(isAddressRulePassTxt))){
                    resultDTO.setIsAddressRulePass(rootElt.element(resultTxt).element("IsAddressRulePass").getTextTrim());
                }
                String resideAddressDescTxt = "ResideAddressDesc";
                if(ObjectUtil.isNotEmpty(rootElt.element(resultTxt).element(resideAddressDescTxt))){
                    resultDTO.setResideAddressDesc(rootElt.element(resultTxt).element("ResideAddressDesc").getTextTrim());
                }

                // Result is attached before UwQueryParam is read, so a reply that lacks
                // UwQueryParam still returns its Result.
                uwInfoQueryResponse.setResult(resultDTO);

                UwInfoQueryRequest uwQueryParam = UwInfoQueryRequest.builder().build();

                String uwQueryParamTxt = "UwQueryParam";
                String cidTxt = "Cid";
                if(ObjectUtil.isNotEmpty(rootElt.element(uwQueryParamTxt).element(cidTxt))){
                    String cid = rootElt.element(uwQueryParamTxt).element(cidTxt).getTextTrim();
                    uwQueryParam.setCid(cid);
                }
                String serialNumberTxt = "SerialNumber";
                if(ObjectUtil.isNotEmpty(rootElt.element(uwQueryParamTxt).element(serialNumberTxt))){
                    String serialNumber = rootElt.element(uwQueryParamTxt).element(serialNumberTxt).getTextTrim();
                    uwQueryParam.setSerialNumber(serialNumber);
                }

                String requestTypeTxt = "RequestType";
                if(ObjectUtil.isNotEmpty(rootElt.element(uwQueryParamTxt).element(requestTypeTxt))){
                    String requestType = rootElt.element(uwQueryParamTxt).element(requestTypeTxt).getTextTrim();
                    uwQueryParam.setRequestType(requestType);
                }
                String insuredNameTxt = "InsuredName";
                if(ObjectUtil.isNotEmpty(rootElt.element(uwQueryParamTxt).element(insuredNameTxt))){
                    String insuredName = rootElt.element(uwQueryParamTxt).element(insuredNameTxt).getTextTrim();
                    uwQueryParam.setInsuredName(insuredName);
                }
                String idNumberTxt = "IdNumber";
                if(ObjectUtil.isNotEmpty(rootElt.element(uwQueryParamTxt).element(idNumberTxt))){
                    String idNumber = rootElt.element(uwQueryParamTxt).element(idNumberTxt).getTextTrim();
                    uwQueryParam.setIdNumber(idNumber);
                }
                String agencyCodeTxt = "AgencyCode";
                if(ObjectUtil.isNotEmpty(rootElt.element(uwQueryParamTxt).element(agencyCodeTxt))){
                    String agencyCode = rootElt.element(uwQueryParamTxt).element(agencyCodeTxt).getTextTrim();
                    uwQueryParam.setAgencyCode(agencyCode);
                }
                // Reuses the ResideAddressId tag-name variable declared in the Result block.
                if(ObjectUtil.isNotEmpty(rootElt.element(uwQueryParamTxt).element(resideAddressIdTxt))){
                    String resideAddressId = rootElt.element(uwQueryParamTxt).element(resideAddressIdTxt).getTextTrim();
                    uwQueryParam.setResideAddressId(resideAddressId);
                }
                String productNameTxt = "ProductName";
                if(ObjectUtil.isNotEmpty(rootElt.element(uwQueryParamTxt).element(productNameTxt))){
                    String productName = rootElt.element(uwQueryParamTxt).element(productNameTxt).getTextTrim();
                    uwQueryParam.setProductName(productName);
                }
                String resideAddressTxt = "ResideAddress";
                if(ObjectUtil.isNotEmpty(rootElt.element(uwQueryParamTxt).element(resideAddressTxt))){
                    String resideAddress = rootElt.element(uwQueryParamTxt).element(resideAddressTxt).getTextTrim();
                    uwQueryParam.setResideAddress(resideAddress);
                }
                // Attached before UwData is read. UwData is optional, and a reply without it
                // returns no UwData.
                uwInfoQueryResponse.setUwQueryParam(uwQueryParam);

                String uwDataTxt = "UwData";
                if(ObjectUtil.isNotEmpty(rootElt.element(uwDataTxt))){
                    // Inside UwData, QuestionList and UwResultFinalList are both required. If
                    // either is missing, the chained call throws, and UwData is not attached
                    // because it is set only at the end of this block.
                    Iterator<Element> questionIter = rootElt.element(uwDataTxt).element("QuestionList").elementIterator("Question");
                    List<UwQuestionDTO> uwQuestionDTOList = new ArrayList<>();
                    while (questionIter.hasNext()) {
                        Element recordEle = questionIter.next();
                        UwQuestionDTO uwQuestionDTO = UwQuestionDTO.builder().build();
                        if(ObjectUtil.isNotEmpty(recordEle.element("DiseaseCode"))){
                            uwQuestionDTO.setDiseaseCode(recordEle.element("DiseaseCode").getTextTrim());
                        }
                        if(ObjectUtil.isNotEmpty(recordEle.element("DiseaseDesc"))){
                            uwQuestionDTO.setDiseaseDesc(recordEle.element("DiseaseDesc").getTextTrim());
                        }
                        if(ObjectUtil.isNotEmpty(recordEle.element("QuestionOrder"))){
                            // QuestionOrder must be an integer; text such as "a" throws
                            // NumberFormatException, which drops the whole UwData.
                            uwQuestionDTO.setQuestionOrder(Integer.parseInt(recordEle.element("QuestionOrder").getTextTrim()));
                        }
                        if(ObjectUtil.isNotEmpty(recordEle.element("QuestionId"))){
                            uwQuestionDTO.setQuestionId(recordEle.element("QuestionId").getTextTrim());
                        }
                        if(ObjectUtil.isNotEmpty(recordEle.element("QuestionDesc"))){
                            uwQuestionDTO.setQuestionDesc(recordEle.element("QuestionDesc").getTextTrim());
                        }
                        if(ObjectUtil.isNotEmpty(recordEle.element("Answer"))){
                            uwQuestionDTO.setAnswer(recordEle.element("Answer").getTextTrim());
                        }
                        uwQuestionDTOList.add(uwQuestionDTO);
                    }
                    Iterator<Element> uwResultFinalIter = rootElt.element(uwDataTxt).element("UwResultFinalList").elementIterator("UwResultFinal");
                    List<UwResultFinalDTO> uwResultFinalDTOList = new ArrayList<>();
                    while (uwResultFinalIter.hasNext()) {
                        Element recordEle = uwResultFinalIter.next();
                        UwResultFinalDTO uwResultFinalDTO = UwResultFinalDTO.builder().build();
                        if(ObjectUtil.isNotEmpty(recordEle.element("DiseaseCode"))){
                            uwResultFinalDTO.setDiseaseCode(recordEle.element("DiseaseCode").getTextTrim());
                        }
                        if(ObjectUtil.isNotEmpty(recordEle.element("DiseaseDesc"))){
                            uwResultFinalDTO.setDiseaseDesc(recordEle.element("DiseaseDesc").getTextTrim());
                        }
                        if(ObjectUtil.isNotEmpty(recordEle.element("Decision"))){
                            uwResultFinalDTO.setDecision(recordEle.element("Decision").getTextTrim());
                        }
                        uwResultFinalDTOList.add(uwResultFinalDTO);
                    }

                    UwData uwData = UwData.builder().build();
                    uwData.setQuestionList(uwQuestionDTOList);
                    uwData.setUwResultFinalList(uwResultFinalDTOList);

                    if(ObjectUtil.isNotEmpty(rootElt.element(uwDataTxt).element(insuredNameTxt))){
                        uwData.setInsuredName(rootElt.element(uwDataTxt).element("InsuredName").getTextTrim());
                    }

                    if(ObjectUtil.isNotEmpty(rootElt.element(uwDataTxt).element(idNumberTxt))){
                        uwData.setIdNumber(rootElt.element(uwDataTxt).element("IdNumber").getTextTrim());
                    }
                    if(ObjectUtil.isNotEmpty(rootElt.element(uwDataTxt).element(agencyCodeTxt))){
                        uwData.setAgencyCode(rootElt.element(uwDataTxt).element("AgencyCode").getTextTrim());
                    }

                    uwInfoQueryResponse.setUwData(uwData);
                }
            } catch (Exception e) {
                // Logged with an empty message; the caller receives the partly filled response
                // instead of an error.
                log.error("", e);
            }
        }
        return uwInfoQueryResponse;
    }

    /**
     * 保单缴费查询
     *
     * @param premiumPayStatusQueryRequest
     * @return
     */
    @Override
    public ResponseVo premiumPayStatusQuery(PremiumPayStatusQueryRequest premiumPayStatusQueryRequest) {
        // Forwards the request under the premiumPayStatusQueryService route names and returns the
        // ResponseVo without wrapping.
        return httpRequestService.convertAndSend("premiumPayStatusQueryService", "premiumPayStatusQueryService", premiumPayStatusQueryRequest, ResponseVo.class);
    }

    @Override
    public StanderResponse rechargePoaQuery(StanderRequest request) {
        // The recharge reply is wrapped twice: first in a RechargePoaResponse, then in a
        // StanderResponse with the caller's header.
        RechargePoaVoDTO responseVo = httpRequestService.convertAndSend("RechargePoaServer", "RechargePoaServer", request.getRechargePoaRequest(), RechargePoaVoDTO.class);
        RechargePoaResponse rechargePoaResponse = RechargePoaResponse.builder().responseVo(responseVo).build();
        return StanderResponse.builder().header(request.getHeader()).rechargePoaResponse(rechargePoaResponse).build();
    }

    /**
     * 京东账户信息验证
     *
     * @param request
     * @return
     */
    @Override
    public JdUserVerifyResponse verifyJdUser(JdUserVerifyRequest request) {
        // Forwards the account verification request unchanged and returns the typed verification
        // reply.
        return httpRequestService.convertAndSend("jdUserVerifyService", "jdUserVerifyService", request, JdUserVerifyResponse.class);
    }

    @Override
    public PayNotifyResponse payNotifyToSales(PayNotifyRequest payNotifyRequest) {
        // Uses the sales-side sender with route payNotifyToSales to pass the payment notice on.
        return httpRequestService.convertAndSendForSales("payNotifyToSales", payNotifyRequest, PayNotifyResponse.class);
    }

    /**
     * 打印查询
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse printQueryVoucherImgUrl(StanderRequest request) {
        // Forwards the print-query sub-request under printQueryVoucherImgURL and wraps the image
        // URL reply with the caller's header.
        PrintQueryImgURLResponse printQueryVoucherImgUrl = httpRequestService.convertAndSend("printQueryVoucherImgURL", "printQueryVoucherImgURL", request.getPrintQueryVoucherImgUrlRequest(), PrintQueryImgURLResponse.class);
        return StanderResponse.builder()
                .header(request.getHeader())
                .printQueryImgUrlResponse(printQueryVoucherImgUrl)
                .build();
    }

    /**
     * 商家信息校验
     *
     * @param request
     * @return
     */
    @Override
    public QuotePriceServiceResponse companyInfoAudit(CompanyInfoAuditRequest request) {
        // The audit reply is mapped into QuotePriceServiceResponse, the same reply type
        // receiveNotice uses.
        return httpRequestService.convertAndSend("companyInfoAudit", "companyInfoAudit", request, QuotePriceServiceResponse.class);
    }

    /**
     * 接收通知
     *
     * @param receiveNoticeRequest
     * @return
     */
    @Override
    public QuotePriceServiceResponse receiveNotice(ReceiveNoticeRequest receiveNoticeRequest) {
        // Forwards the notice under the receiveNotice route names and shares its reply type with
        // companyInfoAudit.
        return httpRequestService.convertAndSend("receiveNotice", "receiveNotice", receiveNoticeRequest, QuotePriceServiceResponse.class);
    }

    /**
     * 保单退费信息查询接口
     *
     * @param policyRefundQueryRequest
     * @return
     */

    @Override
    public RefundQueryResponseVo policyRefundQuery(PolicyRefundQueryRequest policyRefundQueryRequest) {
        // Forwards the refund query under the refundInfoQueryService route names and returns the
        // typed reply.
        return httpRequestService.convertAndSend("refundInfoQueryService", "refundInfoQueryService", policyRefundQueryRequest, RefundQueryResponseVo.class);
    }

    /**
     * 渠道信息查询
     *
     * @param dockRequest
     * @return
     */
    @Override
    public ChannelDetailResponse channelDetailQuery(DockRequest dockRequest) {
        // Uses the sales-side sender with route channelDetail and returns the channel detail reply
        // directly.
        return httpRequestService.convertAndSendForSales("channelDetail", dockRequest, ChannelDetailResponse.class);
    }

    /**
     * 缴费人信息变更
     *
     * @param request
     * @return
     */
    @Override
    public PayerInfoChangeResponse payerInfoChange(PayerInfoChangeFccbRequest request) {
        // Forwards the change request under the payerInfoChange route names.
        return httpRequestService.convertAndSend("payerInfoChange", "payerInfoChange", request, PayerInfoChangeResponse.class);
    }

    /**
     * 退费确认查询
     *
     * @param request
     * @return
     */
    @Override
    public RefundConfirmQueryResponseVo refundQueryConfirm(PolicyRefundConfirmQueryRequest request) {
        // Forwards the confirmation query under the refundQueryConfirm route names.
        return httpRequestService.convertAndSend("refundQueryConfirm", "refundQueryConfirm", request, RefundConfirmQueryResponseVo.class);
    }

    /**
     * 批单查询
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse queryVoucherInformation(StanderRequest request) {
        // Wraps the voucher query reply with the caller's header in a StanderResponse.
        QueryVoucherServiceResponse responseVo = httpRequestService.convertAndSend("QueryVoucherService", "QueryVoucherService", request.getQueryVoucherServiceRequest(), QueryVoucherServiceResponse.class);
        return StanderResponse.builder().queryVoucherServiceResponse(responseVo).header(request.getHeader()).build();
    }

    /**
     * 批单申报
     *
     * @param request
     * @return
     */
    @Override
    public StanderResponse declarationVoucher(StanderRequest request) {
        // Forwards the declaration sub-request under DeclarationVoucherService and wraps the reply
        // with the caller's header.
        DeclarationVoucherResponse responseVo = httpRequestService.convertAndSend("DeclarationVoucherService", "DeclarationVoucherService", request.getDeclarationVoucherRequest(), DeclarationVoucherResponse.class);
        return StanderResponse.builder().header(request.getHeader()).declarationVoucherResponse(responseVo).build();
    }


    /**
     * 货运险报价
     *
     * @param request
     * @return
     */
    @Override
    public ResponsePP freightHyQuotePricePp(QuotePriceServiceRequest request) {
        // Forwards the whole quote request, not a sub-request, under the freightHYQuotePrice route
        // names.
        return httpRequestService.convertAndSend("freightHYQuotePrice", "freightHYQuotePrice", request, ResponsePP.class);
    }

    /**
     * 理赔金额查询
     *
     * @param claimStatusDTO
     * @return
     */
    @Override
    public ClaimStatusResponseDTO claimMoneyQuery(ClaimStatusDTO claimStatusDTO) {
        // Forwards the claim status request under the claimMoneyQuery route names.
        return httpRequestService.convertAndSend("claimMoneyQuery", "claimMoneyQuery", claimStatusDTO, ClaimStatusResponseDTO.class);
    }

    @Override
    public UnderWriteQueryResponse underWriteQuery(UnderWriteQueryRequest underWriteQueryRequest) {
        // Forwards the underwriting status request under the underWriteQuery route names.
        return httpRequestService.convertAndSend("underWriteQuery", "underWriteQuery", underWriteQueryRequest, UnderWriteQueryResponse.class);
    }

    @Override
    public PaymentAccountQueryResponseVo accountQuery(PaymentAccountQueryRequest paymentAccountQueryRequest) {
        // Account queries are sent under the paymentGateway route names.
        return httpRequestService.convertAndSend("paymentGateway", "paymentGateway", paymentAccountQueryRequest, PaymentAccountQueryResponseVo.class);
    }

    /**
     * 推送裁决结果
     *
     * @param request
     * @return
     */
    @Override
    public BaseResponse rulingsUpdate(StanderRequest request) {
        // Only the ruling sub-request of the StanderRequest is sent, and the reply is returned
        // without a header.
        return httpRequestService.convertAndSend("rulingsUpdate", "rulingsUpdate", request.getRulingResultRequest(), BaseResponse.class);
    }

    /**
     * 短险续保
     */
    @Override
    public RenewalShortLikeResponse  renewalShortLike(RenewalShortLikeServiceRequest request) {
        // Forwards the renewal request under the renewalShortLike route names.
        return httpRequestService.convertAndSend("renewalShortLike", "renewalShortLike", request, RenewalShortLikeResponse.class);
    }
    /**
     * 基础信息变更
     */
    @Override
    public StanderResponse basicsPolicyModify(StanderRequest request) {
        // Forwards the modify sub-request under basicsPolicyModify and wraps the reply with the
        // caller's header.
        BasicsPolicyModifyResponse response = httpRequestService.convertAndSend("basicsPolicyModify", "basicsPolicyModify", request.getBasicsPolicyModifyRequest(), BasicsPolicyModifyResponse.class);
        return StanderResponse.builder().header(request.getHeader()).basicsPolicyModifyResponse(response).build();
    }
    /**
     * 基础信息查询
     */
    @Override
    public StanderResponse basicsPolicyQuery(StanderRequest request) {
        // Forwards the query sub-request under basicsPolicyQuery and wraps the reply with the
        // caller's header.
        BasicsPolicyQueryResponse response = httpRequestService.convertAndSend("basicsPolicyQuery", "basicsPolicyQuery", request.getBasicsPolicyQueryRequest(), BasicsPolicyQueryResponse.class);
        return StanderResponse.builder().header(request.getHeader()).basicsPolicyQueryResponse(response).build();
    }
}
