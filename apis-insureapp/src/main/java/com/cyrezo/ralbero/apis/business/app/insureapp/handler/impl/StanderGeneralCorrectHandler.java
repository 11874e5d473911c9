/*
 * Implements a business handler for a general policy endorsement, called as dataCompletion, then
 * execute, then beforeReturn. dataCompletion loads the existing policy and keeps it in an instance
 * field. It validates the endorsement request against that policy and rewrites the request in
 * place: sequence number, endorsement type, valid date, premium and sum-insured changes, persons,
 * item kinds and renewal data. execute sends the completed request to the core endorsement API for
 * a quote, builds a submit request from the returned application number and the kept policy,
 * uploads images and confirms. beforeReturn maps the confirmation into the channel response and,
 * for sub-type "05", adds the monthly premium to unpaid installment orders.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.IdNumberUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceRulerUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RedisTemplateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AssociatePersonsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemCargoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemFamilyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.ClauseKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.GeneralCorrectResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.GeneralCorrectResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicySubmitResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationKindMapper;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskManagementScenesEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.DigestUtils;

/**
 * 普通批改接口
 */
public class StanderGeneralCorrectHandler implements BusinessHandler {


    private Logger log = LoggerFactory.getLogger(StanderGeneralCorrectHandler.class);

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
    ApisChannelCodeMapper apisChannelCodeMapper;


    @Autowired
    StanderPolicyValidityCorrectHandler standerPolicyValidityCorrectHandler;

    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;

    @Autowired
    private CommonsValidateUtil commonsValidateUtil;
    /**
     * Runs the rule-engine premium calculation, with the argument "E", for dataXyzValidate and
     * calculateTotalPremium.
     */
    @Autowired
    QuotePriceRulerUtil quotePriceRulerUtil;

    /**
     * Supplies the ration kinds of a ration main id, used to rebuild item kinds and to compute
     * expected sums insured.
     */
    @Autowired
    ApisPfpRationKindMapper apisPfpRationKindMapper;


    @Autowired
    MediaUploadUtil mediaUploadUtil;

    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;

    /**
     * Provides cached channel configs: the English-name pattern in checkEnName and the goods area
     * limit in compensateItemFamily.
     */
    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

	@Autowired
    private QuotePriceValidate quotePriceValidate;

    /**
     * Reads installment orders by policy number in packgePayPlan and beforeReturn, and
     * batch-updates them in beforeReturn.
     */
    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;

    /**
     * Looked up in beforeReturn by application number and status "1"; a match suppresses the
     * installment order update.
     */
    @Autowired
    private ApisBusiCorrectOrderService apisBusiCorrectOrderService;

    //AR批改类型
    private static String ENDORSE_TYPE_GENERAL = "06";

    //修改被保人
    private static final String INSURED_OPERATOR_TYPE_C = "C";

    /**
     * Identity type whose id numbers are checked against GeneralRegxs.IdentifyNumber, with an age
     * range check for individual insured persons; every other type is checked against
     * GeneralRegxs.PassportOtherIdNo.
     */
    private static final String IDENTITY_TYPE = "01";

    //9999999999 保单信息
    public static final String INSURE_DEFINE_CODE = "9999999999";

    /**
     * Policy loaded by dataCompletion and read again by dataCorrectConfirmCompletion during
     * execute, so it carries state between the two calls and execute relies on dataCompletion
     * having run first on this same instance.
     */
    private PolicyDTO policyDTO = null;

    /**
     * Field name passed to BaseApisParamUtil.verificationResponse when the confirmation result is
     * checked.
     */
    public static final String POLICY_SUBMIT_RESPONSE = "policySubmitResponse";

    /**
     * Assigned on each dataCompletion call from whether the caller's user code has a
     * "self_help_platform" config entry.
     */
    private Boolean isSelfHelpPlatform;

    //跨越标记
    private static final String KUAYUE_CORRECT = "kuayueCorrect";


    /**
     * Validates and completes the endorsement request in a fixed order: sequence number, required
     * fields, policy lookup, pre-save checks, format conversion, rule checks, amount adjustments,
     * data completion, then risk-control and customer-check data. Any check throws
     * ApisBusinessException or a subclass and stops the chain, so each later step may assume the
     * earlier ones passed. The same request object is returned after the in-place changes.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        log.warn("==============普通批改接口开始==================");
        // The endorsement request is serialised with map keys sorted and newlines stripped, so
        // equal content yields the same string. The MD5 hex of that string, prefixed with the
        // caller's user code, becomes the consumer sequence number in a new request head,
        // replacing any head the caller sent.
        String content = JSON.toJSONString(request.getEndorsePriceServiceRequest(), SerializerFeature.MapSortField);
        content = content.replaceAll("\n", "");
        //md5
        request.getEndorsePriceServiceRequest().setRequestHead(RequestHeadDTO.builder().consumerSeqNo(request.getHeader().getUserCode() + DigestUtils.md5DigestAsHex(content.getBytes())).build());
        // 1、必录项校验
        BaseApisParamUtil.verificationRequest(request, "endorsePriceServiceRequest");

        // 2、查询保单,保单不存在提示
        policyDTO = executePolicyDetails(request);
        // The loaded policy goes on the request as well as into the policyDTO field; later helpers
        // take it as a parameter, while dataCorrectConfirmCompletion reads the field.
        request.setPolicyDetail(policyDTO);
        log.warn("普通批改》保单号：{}", request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo());

        // 3、批改保存前校验
        beforeProcessValidata(request, policyDTO);

        // 4、处理请求参数内容，包括请求参数的基本验证、参数格式转码等
        dataCompletionUtil.policyCorrectRequestBeforeProcess(request);
        // Format checks run after policyCorrectRequestBeforeProcess, which does the basic checks
        // and code conversion, and before the rule checks below, which read the converted values.
        dataCompletionUtil.validPolicyCorrectRequestFormat(request);
        // 5、校验请求入参有效性
        // 判断是否是自助所需要的逻辑
        isSelfHelpPlatform = ObjectUtil.isNotEmpty(dataCompletionUtil.getConfig(request.getHeader().getUserCode(), "self_help_platform"));

        // Rule checks run before any amount is rewritten. The kuayue step next turns sent totals
        // into differences, and the two product-specific checks after it compare those differences
        // against computed values, so this order must be kept.
        validateRequest(request, policyDTO);

        //跨越校验,跨越批改特殊处理金额字段
        dataKuayueCompletion(request, policyDTO);
        //8、数据补全 晓跃子数据补全
        dataXyzValidate(request, policyDTO);

        // 8、保费变化量校验
        premiumCorrectValidate(request, policyDTO);
        // The completion step below rewrites the request head, endorsement type, valid date,
        // persons and coverage; this log records the request as it stood before those changes.
        log.warn("批改试算补全前数据:{}", JSON.toJSONString(request));
        // 9、补全数据
        generalCorrectConfirmCompletion(request, policyDTO);

        log.warn("批改试算，补全后数据,{}", request);

        //风控数据补充
        riskManagementCheckUtil.riskManagementData(request, policyDTO, RiskManagementScenesEnum.CORRECT.getCode(), policyDTO.getMain().getPolicyType());
        // Risk-control and customer-check data are added after completion, so both receive the
        // request in its completed form.
        fxqCustomerCheckUtil.fxqCustomerData(request, policyDTO);
        // 10、添加执行器校验
        commonsValidateUtil.executorValidate(request, false, true, true);

        // The returned request is the one passed in; execute later reads its endorsement request,
        // its images and the submit request it gains there.
        return request;
    }

    /**
     * 批改保存前校验投保人字段数量
     *
     * @param request
     * @param policyDTO
     */
    public void beforeProcessValidata(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Applies only when applicant data is sent and the policy's risk code is "P070006". Each
        // sent applicant may have at most BusinessConstants.GENERAL_CORRECT_APPLICATION_MAX
        // non-null properties, as counted by DataCompletionUtil.getNotNullPropertyNames. With a
        // limit of 5, for example, an applicant with six non-null fields is rejected with
        // ERR_C10697. For any other risk code nothing is checked.
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        if (ObjectUtil.isNotEmpty(main.getAssociatePersons()) && ObjectUtil.isNotEmpty(main.getAssociatePersons().getAppliClient())) {
            if ("P070006".equals(policyDTO.getMain().getRiskCode())) {
                for (AppliClientDTO dto : main.getAssociatePersons().getAppliClient()) {
                    if (DataCompletionUtil.getNotNullPropertyNames(dto).length > BusinessConstants.GENERAL_CORRECT_APPLICATION_MAX) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10697.getValue(), ChannelErrorCodeEnum.ERR_C10697.getKey());
                    }
                }
            }
        }

    }


    /**
     * Calls the core endorsement API twice: first a quote, whose response is checked and kept on
     * the result, then a confirmation built from that quote. dataCorrectConfirmCompletion must run
     * between the two calls because it puts the submit request, carrying the quote's application
     * number, on the request object. Images are attached under the same application number before
     * the confirmation.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        StanderResponse response = StanderResponse.builder().build();
        //批改试算
        StanderResponse correctQuotePriceResponse = coreCorrectApi.correctQuotePrice(request);
        // The quote response is checked under the name correctQuotePriceServiceResponse before its
        // body is read below.
        BaseApisParamUtil.verificationResponse(correctQuotePriceResponse, "correctQuotePriceServiceResponse");
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = correctQuotePriceResponse.getCorrectQuotePriceServiceResponse();
        response.setCorrectQuotePriceServiceResponse(correctQuotePriceServiceResponse);
        // Builds the PolicySubmitRequest from the quote's application number; this step reads the
        // policyDTO field set in dataCompletion.
        dataCorrectConfirmCompletion(request, correctQuotePriceResponse);
        //影像资料上传
        if (request.getEndorsePriceServiceRequest().getRequestBody().getMain().getImageList() != null && request.getEndorsePriceServiceRequest().getRequestBody().getMain().getImageList().size() > 0) {
            // Images are linked to the application number from the quote and then uploaded in one
            // batch; a null or empty image list skips both steps.
            dataCompletionUtil.imageDataCompletion(request, request.getEndorsePriceServiceRequest().getRequestBody().getMain().getImageList(), response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo());
            mediaUploadUtil.syncImgBatchUpload(request);
        }
        // The confirmation reads the PolicySubmitRequest that dataCorrectConfirmCompletion placed
        // on the request.
        StanderResponse policySubmitResponse = coreCorrectApi.correctConfirm(request);
        BaseApisParamUtil.verificationResponse(policySubmitResponse, POLICY_SUBMIT_RESPONSE);
        // The result carries both the quote and the confirmation response, and beforeReturn reads
        // both.
        response.setPolicySubmitResponse(policySubmitResponse.getPolicySubmitResponse());
        return response;
    }

    /**
     * Builds the channel response from the quote's main record and the confirmation body. For
     * sub-type "05" it then adjusts installment orders in the database. The response head echoes
     * the consumer sequence number chosen during completion. A new StanderResponse is returned
     * that keeps only the incoming header and the general correct response.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        GeneralCorrectResponse generalCorrectResponse = GeneralCorrectResponse.builder().build();
        GeneralCorrectResponseDTO generalCorrectResponseDTO = GeneralCorrectResponseDTO.builder().build();
        PolicySubmitResponse policySubmitResponse = response.getPolicySubmitResponse();
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = response.getCorrectQuotePriceServiceResponse();
        MainEndorResponseDTO mainEndorResponseDTO = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain();
        String underwriteFlag = policySubmitResponse.getResponseBody().getUnderwriteFlag();

        // Underwrite flags "1" and "3" map to policy status "70", and "4" maps to "30"; any other
        // flag leaves the status unset.
        if ("1".equals(underwriteFlag) || "3".equals(underwriteFlag)) {
            generalCorrectResponseDTO.setPolicyStatus("70");
        } else if ("4".equals(underwriteFlag)) {
            generalCorrectResponseDTO.setPolicyStatus("30");
        }
        // The policy number returned to the channel is the business number from the confirmation
        // response.
        String businessNo = policySubmitResponse.getResponseBody().getBusinessNo();
        generalCorrectResponseDTO.setPolicyNo(businessNo);
        //生成的应收的金额
        generalCorrectResponseDTO.setTotalPremium(mainEndorResponseDTO.getSumPremium());
        generalCorrectResponseDTO.setComCode(mainEndorResponseDTO.getComCode());
        generalCorrectResponseDTO.setApplyNo(mainEndorResponseDTO.getApplyNo());
        // The generalCorrectResponse object set here is the one filled in further down, so the
        // head and body assigned later appear on it as well.
        response.setGeneralCorrectReResponse(generalCorrectResponse);

        //  (系统跑批处理批改   APIS_BUSI_CORRECT_ORDER  修改)
        ApisBusiCorrectOrder apisBusiCorrectOrder = new ApisBusiCorrectOrder();
        // Searches for correct orders with this application number and status "1"; the installment
        // update below runs only when none are found.
        apisBusiCorrectOrder.setApplyNo(mainEndorResponseDTO.getApplyNo());
        apisBusiCorrectOrder.setStatus("1");
        String subEndorseType = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSubEndorType();
        List<ApisBusiCorrectOrder> apisBusiCorrectOrders = apisBusiCorrectOrderService.getApisBusiCorrectOrderList(apisBusiCorrectOrder);
        // Only sub-type "05" changes installment orders; compensateMainConfirmParams sets this
        // sub-type when the caller sends endorsement type "5".
        if ("05".equals(subEndorseType)) {
            if (ObjectUtils.isEmpty(apisBusiCorrectOrders)) {
                //  定额业务 (APIS_BUSI_CHANNEL_INSTALLMENT_ORDER  修改)
                List<ApisBusiChannelInstallmentOrder> apisBusiChannelInstallmentOrders = apisBusiChannelInstallmentOrderService.getOrderByPolicyNo(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo());
                for (ApisBusiChannelInstallmentOrder order : apisBusiChannelInstallmentOrders) {
                    // Only unpaid orders (no pay time) with currentPayNo above 2 are raised by the
                    // monthly premium that calculateTotalPremium set; an order at 30.00 with a
                    // monthly premium of 5.50 becomes 35.50. packgePayPlan uses the same filter,
                    // so the submitted pay plans and the updated orders cover the same rows.
                    if (ObjectUtil.isEmpty(order.getPayTime()) && order.getCurrentPayNo() > 2) {

                        order.setCurrentPremium(order.getCurrentPremium().add(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getMonthPremium()));
                    }
                }

                // Every fetched order is written back in one batch, including those the filter
                // left unchanged.
                apisBusiChannelInstallmentOrderService.updateBatchById(apisBusiChannelInstallmentOrders);
            }
        }
        ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
        // Echoes the sequence number chosen in generalCorrectConfirmCompletion: either the user
        // code plus the agency endorsement number, or the MD5-based value.
        responseHeadDTO.setConsumerSeqNo(request.getEndorsePriceServiceRequest().getRequestHead().getConsumerSeqNo());
        responseHeadDTO.setStatus(1);
        generalCorrectResponse.setResponseHead(responseHeadDTO);
        generalCorrectResponse.setResponseBody(generalCorrectResponseDTO);

        // A fresh response is returned instead of the one passed in, so only the header and the
        // general correct response reach the caller.
        return StanderResponse.builder().header(response.getHeader()).generalCorrectReResponse(generalCorrectResponse).build();
    }

    /**
     * Builds a confirmation request of business type "E" for the quote's application number. A
     * manual request ("Y") gets underwrite type "BH". Any other value gets "EX" together with the
     * operator code and name of the policy held in the policyDTO field. The pay plan list comes
     * from packgePayPlan and may be null or empty.
     */
    private void dataCorrectConfirmCompletion(StanderRequest request, StanderResponse response) throws ApisDataCompletionException {

        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = response.getCorrectQuotePriceServiceResponse();
        MainEndorResponseDTO main = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain();
        String manual = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getManual();
        PolicySubmitRequestDTO policySubmitRequestDTO = PolicySubmitRequestDTO.builder().build();
        policySubmitRequestDTO.setBusinessType("E");
        policySubmitRequestDTO.setBusinessNo(main.getApplyNo());
        if ("Y".equals(manual)) {
            policySubmitRequestDTO.setUnderWriteType("BH");
        } else {
            MainDTO mainDTO = policyDTO.getMain();
            policySubmitRequestDTO.setUnderWriteType("EX");
            policySubmitRequestDTO.setUnderWriteCode(mainDTO.getOperateCode());
            policySubmitRequestDTO.setUnderWriteName(mainDTO.getOperateName());
        }
        policySubmitRequestDTO.setPayPlanList(packgePayPlan(request, policyDTO));
        policySubmitRequestDTO.setPaymentFlag("1");
        PolicySubmitRequest policySubmitRequest = PolicySubmitRequest.builder().requestHead(RequestHeadDTO.initRequestHead()).requestBody(policySubmitRequestDTO).build();
        // The confirmation reuses the endorsement request's sequence number, overwriting the one
        // created by RequestHeadDTO.initRequestHead.
        policySubmitRequest.getRequestHead().setConsumerSeqNo(request.getEndorsePriceServiceRequest().getRequestHead().getConsumerSeqNo());
        request.setPolicySubmitRequest(policySubmitRequest);
    }

    /**
     * 封装定期支付计划
     *
     * @param request
     * @return
     */
    private List<PayPlanDTO> packgePayPlan(StanderRequest request, PolicyDTO policyDTO) {
        //计划编码
        String planCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        //保单号
        String policyNo = policyDTO.getMain().getPolicyNo();
        // Builds one pay plan per unpaid installment order with currentPayNo above 2, copying
        // applicant fields from the policy's first applicant. It returns null when the request has
        // no coverage, no items or no first item kind, so requests without coverage changes send
        // no pay plan. Plan dates come from each order's origin due date and due date, converted
        // through the system default zone. payTimes counts up from 1 in the order returned by
        // getOrderByPolicyNo; orders with pay numbers 3 and 4 become pay times 1 and 2.
        AppliClientDTO appliClientDTO = policyDTO.getAppliClient().get(0);
        dataCompletionUtil.getApisPfpRationMainInfo(planCode, "2");
        if (ObjectUtils.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage())) {
            return null;
        } else {
            if (ObjectUtils.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage().getItemList())) {
                return null;
            } else {
                List<ItemKindDTO> requestItemKindList = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage().getItemList().get(0).getItemKind();
                if (ObjectUtils.isEmpty(requestItemKindList) || ObjectUtils.isEmpty(requestItemKindList.get(0))) {
                    return null;
                }
            }
        }

        List<PayPlanDTO> payPlanList = new ArrayList<>();
        PayPlanDTO payPlanDTO = null;
        Integer currentPayNo = 1;
        List<ApisBusiChannelInstallmentOrder> apisBusiChannelInstallmentOrders = apisBusiChannelInstallmentOrderService.getOrderByPolicyNo(policyNo);
        for (ApisBusiChannelInstallmentOrder order : apisBusiChannelInstallmentOrders) {
            if (ObjectUtil.isEmpty(order.getPayTime()) && order.getCurrentPayNo() > 2) {
                //  定额业务 (APIS_BUSI_CHANNEL_INSTALLMENT_ORDER  修改)
                payPlanDTO = PayPlanDTO.builder().build();
                // Same-named applicant properties are copied first, and the explicit setters below
                // then overwrite the fields they set.
                BeanUtils.copyProperties(appliClientDTO, payPlanDTO);
                payPlanDTO.setPlanDate(Date.from(order.getOriginDueDate().atZone(ZoneId.systemDefault()).toInstant()));
                payPlanDTO.setPlanStartDate(Date.from(order.getDueDate().atZone(ZoneId.systemDefault()).toInstant()));
                payPlanDTO.setInsuredSerialNo(appliClientDTO.getSerialNo());
                payPlanDTO.setPayTimes(currentPayNo);
                payPlanDTO.setPlanFee(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getMonthPremium().doubleValue());
                if (ObjectUtils.isEmpty(payPlanDTO.getPlanFee())) {
                    // This branch divides the premium change by 10 and rounds half-up to two
                    // places; a change of 123.45 gives 12.345, stored as 12.35.
                    payPlanDTO.setPlanFee(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumPremiumChg().divide(BigDecimal.valueOf(10)).setScale(2, 4).doubleValue());
                }
                // Insured type "1" is fixed for every plan; the invoice and postal fields come
                // from the policy's first applicant.
                payPlanDTO.setInsuredType("1");
                payPlanDTO.setNeedPrintInvoice(appliClientDTO.getReqFaPiao());
                payPlanDTO.setInvoiceTitle(appliClientDTO.getInvoiceTitle());
                payPlanDTO.setNeedPostInvoice(appliClientDTO.getReqMail());
                payPlanDTO.setPostWay(appliClientDTO.getMailType());
                payPlanDTO.setPostAddress(appliClientDTO.getPhAddress());
                payPlanList.add(payPlanDTO);
                currentPayNo++;
            }
        }
        return payPlanList;
    }

    /**
     * 保费，保额变化量校验
     *
     * @param request
     * @param policyDTO
     * @throws ApisBusinessException
     */
    private void premiumCorrectValidate(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Applies only when the endorsement type is empty or "77" and the plan's ration code is
        // "HI-SDSJSPZX"; this runs before compensateMainConfirmParams, so an empty type is still
        // possible here. Both the premium and the sum-insured change are then required, and the
        // sum-insured change in hundredths must be a multiple of 500. For example, 15.00 becomes
        // 1500 and passes, while 12.34 becomes 1234 and fails. intValue drops anything below a
        // hundredth, so 15.009 is checked as 1500.
        if (StringUtils.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getEndorseType()) && !"77".equals(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getEndorseType()))
            return;
        String planCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        //查询该产品的规则信息
        ApisPfpRationMain apisPfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(planCode, "2");
        if (!"HI-SDSJSPZX".equals(apisPfpRationMain.getRationCode()))
            return;

        if (ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumPremiumChg()) && ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumInsuredChg())) {
            if (request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumInsuredChg().multiply(new BigDecimal(100)).intValue() % 500 != 0) {
                throw new ApisBusinessException("保额变化量有误", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
        } else {
            throw new ApisBusinessException("保费，保额不能为空", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
    }

    /**
     * 跨越数据补全
     *
     * @param request
     * @param policyDTO
     */
    private void dataKuayueCompletion(StanderRequest request, PolicyDTO policyDTO) {
        // Applies only to the kuayue business type. The sent premium and sum-insured changes are
        // treated as new totals and turned into differences from the policy's current totals,
        // rounded half-up to two places. A sent premium of 150 against a policy sum premium of 100
        // becomes 50.00. When the difference is zero the sent value stays as it was, so a sent 100
        // against 100 stays 100. Each field is handled only when both the request value and the
        // policy total are present.
        if (KUAYUE_CORRECT.equals(request.getHeader().getBussinessType())) {
            if (ObjectUtils.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumPremiumChg()) && ObjectUtils.isNotEmpty(policyDTO.getMain().getSumPremium())) {
                BigDecimal sumPremiumChg = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumPremiumChg().subtract(BigDecimal.valueOf(policyDTO.getMain().getSumPremium().doubleValue())).setScale(2, 4);
                if (sumPremiumChg.compareTo(BigDecimal.ZERO) != 0) {
                    request.getEndorsePriceServiceRequest().getRequestBody().getMain().setSumPremiumChg(sumPremiumChg);
                }
            }

            if (ObjectUtils.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumInsuredChg()) && ObjectUtils.isNotEmpty(policyDTO.getMain().getSumAmount())) {
                BigDecimal sumInsuredChg = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumInsuredChg().subtract(BigDecimal.valueOf(policyDTO.getMain().getSumAmount().doubleValue())).setScale(2, 4);
                if (sumInsuredChg.compareTo(BigDecimal.ZERO) != 0) {
                    request.getEndorsePriceServiceRequest().getRequestBody().getMain().setSumInsuredChg(sumInsuredChg);
                }
            }

        }

    }

    /**
     * 晓跃子特殊处理
     *
     * @param request
     * @throws ApisBusinessException
     */
    private void dataXyzValidate(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Applies only to plans whose ration code is "JDACI". The existing policy is priced
        // through the rule engine with the requested ration count, and the returned total premium
        // is multiplied by the months left in the first policy year. The caller's premium change
        // must equal that figure, and the sum-insured change must equal calculateSumInsuredChg. On
        // success the premium change is replaced by the computed value, which can differ from the
        // sent one only in scale.
        String planCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        //查询该产品的规则信息
        ApisPfpRationMain apisPfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(planCode, "2");
        if (!"JDACI".equals(apisPfpRationMain.getRationCode()))
            return;
        //校验晓跃子保额保费

        //构造计算入参信息
        StanderRequest ruleRequest = StanderRequest.builder().build();
        // The rule request gets the caller's property references through BeanUtils, then receives
        // its own calculation request, so the endorsement request on the original object is not
        // replaced.
        BeanUtils.copyProperties(request, ruleRequest);
        PolicyCalculateServiceRequest policyCalculateServiceRequest = PolicyCalculateServiceRequest.builder().build();
        policyCalculateServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        PolicyCalculateServiceRequestDTO policyCalculateServiceRequestDTO = PolicyCalculateServiceRequestDTO.builder().build();
        // The quote is built from the policy's main, coverage, sales and applicant data; its first
        // item then gets the requested ration count and the sums insured computed by
        // completionUtilRuleRequest.
        QuotePriceDTO quotePriceDTO = QuotePriceDTO.builder().main(policyDTO.getMain()).coverage(policyDTO.getCoverage()).sales(policyDTO.getSalesList()).appliClient(policyDTO.getAppliClient()).build();
        String count = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getRationCount();
        // Integer.valueOf throws NumberFormatException when rationCount is missing or not numeric.
        quotePriceDTO.getCoverage().getItemList().get(0).setRationCount(Integer.valueOf(count));
        completionUtilRuleRequest(quotePriceDTO, apisPfpRationMain, policyDTO, count);
        quotePriceDTO.getCoverage().setInsuredIdvList(policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList());
        policyCalculateServiceRequestDTO.setQuotePrice(quotePriceDTO);
        policyCalculateServiceRequest.setRequestBody(policyCalculateServiceRequestDTO);
        ruleRequest.setPolicyCalculateServiceRequest(policyCalculateServiceRequest);
        // 根据规则调用arc,获取计算结果
        StanderResponse standerResponse = quotePriceRulerUtil.execute(ruleRequest, "E");
        //计算保单生效日至今剩余月数,不足月按一个月计算
        int month = policyDTO.getMain().getStartDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().until(LocalDate.now()).getMonths();
        if (month < 0) month = 0;
        // A future start date gives a negative count that is clamped to 0 above, so 12 months are
        // charged; an elapsed count of 2 leaves 10.
        month = 12 - month;
        // For example, a returned total premium of 8.50 over 10 months gives 85.00, rounded
        // half-up to two places after a double multiplication.
        BigDecimal sumPremiumChg = BigDecimal.valueOf(standerResponse.getCalculateResponse().getResponseBody().getTotalPremium().doubleValue() * month).setScale(2, 4);
        // 2、保费、保额变化量
        if (ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumPremiumChg()) && ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumInsuredChg())) {
            //校验保费变化
            if (sumPremiumChg.compareTo(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumPremiumChg()) != 0) {
                throw new ApisBusinessException("保费变化量有误", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            //校验保额变化
            if (calculateSumInsuredChg(request, apisPfpRationMain, policyDTO.getCoverage().getItemList().get(0).getInsuredCount()).compareTo(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumInsuredChg()) != 0) {
                throw new ApisBusinessException("保额变化量有误", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            //修改保费值为计算出的值
            request.getEndorsePriceServiceRequest().getRequestBody().getMain().setSumPremiumChg(sumPremiumChg);
        } else {
            throw new ApisBusinessException("保费，保额不能为空", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }


    }


    /**
     * 构造计算服务入参
     */
    private void completionUtilRuleRequest(QuotePriceDTO quotePriceDTO, ApisPfpRationMain apisPfpRationMain, PolicyDTO policyDTO, String count) {
        // For each item kind of the quote's first item, looks up the ration kinds with the same
        // kind code. The sum insured is set to ration amount × policy insured count × ration
        // count, rounded half-up to two places, or zero when the ration kind has no amount. Amount
        // 10000 with 3 insured and count "2" gives 60000.00. Kinds with no matching ration kind
        // keep their sum insured.
        List<ApisPfpRationKind> apisPfpRationKinds = apisPfpRationKindMapper.getApisPfpRationKindList(apisPfpRationMain.getId());
        for (ItemKindDTO itemKindDTO : quotePriceDTO.getCoverage().getItemList().get(0).getItemKind()) {
            if (ObjectUtil.isNotEmpty(apisPfpRationKinds) && apisPfpRationKinds.size() > 0) {
                for (ApisPfpRationKind pfpRationKind : apisPfpRationKinds) {
                    if (itemKindDTO.getKindCode().equals(pfpRationKind.getKindCode())) {
                        BigDecimal amount = new BigDecimal(0);
                        if (ObjectUtil.isEmpty(pfpRationKind.getAmount())) {
                            itemKindDTO.setSumInsured(amount);
                        } else {
                            amount = pfpRationKind.getAmount().multiply(new BigDecimal(policyDTO.getCoverage().getItemList().get(0).getInsuredCount())).multiply(new BigDecimal(Integer.valueOf(count))).setScale(2, 4);
                            itemKindDTO.setSumInsured(amount);
                        }
                    }
                }
            }
        }
    }


    /**
     * 计算保额变化量
     */
    private BigDecimal calculateSumInsuredChg(StanderRequest request, ApisPfpRationMain apisPfpRationMain, int insuredCount) {
        // Adds up the amounts of all the plan's ration kinds and multiplies the total by ration
        // count × insured count, rounding half-up to two places. Kind amounts 10000 and 5000 with
        // ration count "2" and 3 insured give 15000 × 6 = 90000.00. With no ration kinds the
        // result is 0.00. The caller compares with compareTo, so 90000 and 90000.00 count as
        // equal.
        BigDecimal sum = BigDecimal.valueOf(0);
        List<ApisPfpRationKind> apisPfpRationKinds = apisPfpRationKindMapper.getApisPfpRationKindList(apisPfpRationMain.getId());
        if (ObjectUtil.isNotEmpty(apisPfpRationKinds) && apisPfpRationKinds.size() > 0) {
            for (ApisPfpRationKind pfpRationKind : apisPfpRationKinds) {
                sum = sum.add(pfpRationKind.getAmount());
            }
        }
        return sum.multiply(BigDecimal.valueOf(Integer.valueOf(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getRationCount()) * (insuredCount))).setScale(2, 4);
    }


    /**
     * 确认接口数据补全
     *
     * @param request
     * @param policyDTO
     */
    private void generalCorrectConfirmCompletion(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Saves the MD5-based sequence number, replaces the request head with a fresh one, and
        // restores a sequence number after main-field completion. The user code plus the agency
        // endorsement number is used when one is sent, else the saved value, so repeated
        // submissions with the same agency number share a sequence number. A renewal-only request
        // skips person and coverage completion. Otherwise persons are completed when sent, and
        // family, item kind and cargo data are completed from the policy.
        String md5key = request.getEndorsePriceServiceRequest().getRequestHead().getConsumerSeqNo();
        // initRequestHead discards the MD5 value, which is why md5key is read first.
        request.getEndorsePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        compensateMainConfirmParams(request, policyDTO);
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        if (StringUtils.isNotEmpty(main.getAgencyEndorsementNo())) {
            request.getEndorsePriceServiceRequest().getRequestHead().setConsumerSeqNo(request.getHeader().getUserCode() + main.getAgencyEndorsementNo());
        } else {
            request.getEndorsePriceServiceRequest().getRequestHead().setConsumerSeqNo(md5key);
        }

        //仅仅更新续保信息,不做其他业务逻辑
        if (!ObjectUtil.isEmpty(main.getRenewal()) && "1".equals(main.getRenewal().getOnlyEndorsementAr())) {
            // validateRenewal already required onlyEndorsementAr to be "1" whenever renewal data
            // is sent, so every request carrying renewal data takes this branch.
            compensateRenewalConfirmParams(request, policyDTO);

        } else {
            if (ObjectUtil.isNotEmpty(main.getAssociatePersons())) {
                compensateAppliClientConfirmParams(request, policyDTO);
                String classCode = policyDTO.getMain().getClassCode();
                // Class codes "09" and "07" keep insured persons as individual entries on the
                // first coverage item, and other classes keep a policy-level insured list;
                // validateRequest uses the same split.
                if ("09".equals(classCode) || "07".equals(classCode)) {
                    compensateInsuredIdvConfirmParams(request, policyDTO);
                } else {
                    compensateInsuredConfirmParams(request, policyDTO);
                }
            }

            //标的和责任补全
            compensateItemFamily(request, policyDTO);
            // Item kinds are completed after family data and before cargo; compensateItemKind also
            // reprices the policy and rewrites the premium change.
            compensateItemKind(request, policyDTO);
            compensateItemCaro(request, policyDTO);
        }


        // Read last because compensateMainConfirmParams sets the valid date; DateUtil.hour with
        // true returns the 24-hour hour, for example 14 for a 2 p.m. valid date.
        int validHour = DateUtil.hour(main.getValidDate(), true);
        main.setValidHour(validHour);

    }

    /**
     * Rebuilds the requested item kinds from the plan's ration kinds. Each ration kind becomes a
     * kind carrying its code, name, clause, rate and flags. matchUpdataList keeps only the kinds
     * the request also names and carries over the requested sum insured. The list is reassigned on
     * every pass of the loop, and the last pass, built from all ration kinds, is what remains.
     * With no ration kinds the sent kinds stay unchanged. Premium is recalculated whenever item
     * kinds were sent.
     */
    private void compensateItemKind(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {

        CoverageDTO coverage = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage();
        if (ObjectUtil.isNotEmpty(coverage) && ObjectUtil.isNotEmpty(coverage.getItemList())) {
            if (ObjectUtil.isNotEmpty(coverage.getItemList().get(0).getItemKind())) {
                List<ItemKindDTO> itemKindDTOList = coverage.getItemList().get(0).getItemKind();
                List<ItemKindDTO> newItemKindDTOList = new ArrayList<>();
                ApisPfpRationMain apisPfpRationMainFlag = dataCompletionUtil.getApisPfpRationMainInfo(policyDTO.getCoverage().getItemList().get(0).getGoodsCode(), "2");
                List<ApisPfpRationKind> apisPfpRationKinds = apisPfpRationKindMapper.getApisPfpRationKindList(apisPfpRationMainFlag.getId());

                if (ObjectUtil.isNotEmpty(apisPfpRationKinds)) {
                    for (ApisPfpRationKind pfpRationKind : apisPfpRationKinds) {
                        ItemKindDTO kindDTO = ItemKindDTO.builder().build();
                        kindDTO.setItemNo(coverage.getItemList().get(0).getItemNo());
                        kindDTO.setKindCode(pfpRationKind.getKindCode());
                        kindDTO.setKindName(pfpRationKind.getKindName());
                        kindDTO.setClauseCode(pfpRationKind.getClauseCode());
                        kindDTO.setRate(pfpRationKind.getRate());
                        // A null calculateInd becomes an empty string rather than the text "null".
                        kindDTO.setCalculateInd(String.valueOf(pfpRationKind.getCalculateInd() == null ? "" : pfpRationKind.getCalculateInd()));
                        kindDTO.setKindInd(pfpRationKind.getClauseType());
                        kindDTO.setClauseName(pfpRationKind.getClauseName());
                        kindDTO.setIsOptional(pfpRationKind.getIsOptional());
                        newItemKindDTOList.add(kindDTO);
                        coverage.getItemList().get(0).setItemKind(matchUpdataList(newItemKindDTOList, itemKindDTOList));
                    }
                }
                //重新试算保费
                calculateTotalPremium(request, policyDTO);


            }
        }
    }

    /**
     * 根据试算服务重新计算总保费
     *
     * @param request
     * @throws ApisBusinessException
     */
    private void calculateTotalPremium(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {

        // Copies the policy's goods and plan codes and names onto the request's first item. It
        // sets the ration count to the number of policy items and takes the insured list and count
        // from the policy's first item, then prices the result with the rule engine. The returned
        // total becomes the monthly premium; multiplied by 10, it becomes the expected premium
        // change, which must equal the caller's value. A total of 12.345, for example, gives
        // 123.45 after half-up rounding. Each item kind matching a returned clause kind on clause
        // and kind code gets ten times that kind's premium as both gross and unit premium.
        String planCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        //查询该产品的规则信息
        dataCompletionUtil.getApisPfpRationMainInfo(planCode, "2");

        List<ItemKindDTO> itemKindDTOList = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage().getItemList().get(0).getItemKind();
        CoverageDTO coverage = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage();
        coverage.getItemList().get(0).setGoodsCode(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
        coverage.getItemList().get(0).setGoodsName(policyDTO.getCoverage().getItemList().get(0).getGoodsName());
        coverage.getItemList().get(0).setPlanCode(policyDTO.getCoverage().getItemList().get(0).getPlanCode());
        coverage.getItemList().get(0).setPlanName(policyDTO.getCoverage().getItemList().get(0).getPlanName());
        coverage.getItemList().get(0).setRationCount(policyDTO.getCoverage().getItemList().size());
        coverage.setInsuredIdvList(policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList());
        // The insured count is the size of the policy's first item insured list, and the ration
        // count above is the number of policy items, not a requested count.
        coverage.getItemList().get(0).setInsuredCount(coverage.getInsuredIdvList().size());

        //构造计算入参信息
        StanderRequest ruleRequest = StanderRequest.builder().build();
        BeanUtils.copyProperties(request, ruleRequest);
        PolicyCalculateServiceRequest policyCalculateServiceRequest = PolicyCalculateServiceRequest.builder().build();
        policyCalculateServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        PolicyCalculateServiceRequestDTO policyCalculateServiceRequestDTO = PolicyCalculateServiceRequestDTO.builder().build();
        QuotePriceDTO quotePriceDTO = QuotePriceDTO.builder().main(policyDTO.getMain()).coverage(coverage).sales(policyDTO.getSalesList()).appliClient(policyDTO.getAppliClient()).build();
        policyCalculateServiceRequestDTO.setQuotePrice(quotePriceDTO);
        policyCalculateServiceRequest.setRequestBody(policyCalculateServiceRequestDTO);

        ruleRequest.setPolicyCalculateServiceRequest(policyCalculateServiceRequest);
        // 根据规则调用arc,获取计算结果
        StanderResponse standerResponse = quotePriceRulerUtil.execute(ruleRequest, "E");
        // monthPremium is read later by packgePayPlan for every plan fee and by beforeReturn for
        // installment orders.
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setMonthPremium(BigDecimal.valueOf(standerResponse.getCalculateResponse().getResponseBody().getTotalPremium().doubleValue()));


        BigDecimal sumPremiumChg = BigDecimal.valueOf(standerResponse.getCalculateResponse().getResponseBody().getTotalPremium().doubleValue() * 10).setScale(2, 4);
        // 2、保费、保额变化量
        if (ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumPremiumChg()) && ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumInsuredChg())) {
            log.warn("责任汇总保费变化量：{},保单总保费变化量：{}", sumPremiumChg, request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumPremiumChg());
            //校验保费变化
            if (sumPremiumChg.compareTo(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getSumPremiumChg()) != 0) {
                throw new ApisBusinessException("保费变化量有误", ChannelErrorCodeEnum.ERR_C10008.getKey());
            }

            //修改保费值为计算出的值
            request.getEndorsePriceServiceRequest().getRequestBody().getMain().setSumPremiumChg(sumPremiumChg);
            // Clause kinds are read only from the first quote result, its first item and that
            // item's first ration.
            List<ClauseKindDTO> clauseKindDTOS = (standerResponse.getCalculateResponse().getResponseBody().getQuotePriceRetVoList().get(0)).getInsQuotePriceRuleRequestDto().getItemList().get(0).getRationList().get(0).getClauseKindList();
            for (ItemKindDTO itemKindDTO : itemKindDTOList) {
                for (ClauseKindDTO clauseKindDTO : clauseKindDTOS) {
                    if (itemKindDTO.getClauseCode().equals(clauseKindDTO.getClauseCode()) && itemKindDTO.getKindCode().equals(clauseKindDTO.getKindCode())) {
                        // For example, a kind premium of 1.235 becomes 12.35 for both the gross
                        // and the unit premium.
                        itemKindDTO.setGrossPremium(clauseKindDTO.getKindPremium().multiply(BigDecimal.valueOf(10)).setScale(2, 4).doubleValue());
                        itemKindDTO.setUnitPremium(clauseKindDTO.getKindPremium().multiply(BigDecimal.valueOf(10)).setScale(2, 4).doubleValue());
                    }
                }

            }
        } else {
            throw new ApisBusinessException("保费，保额不能为空", ChannelErrorCodeEnum.ERR_C10008.getKey());
        }


    }


    /**
     * 更新标的信息
     *
     * @param itemKindDTOList
     * @param requestItemKindDTOList
     * @return
     */
    private List<ItemKindDTO> matchUpdataList(List<ItemKindDTO> itemKindDTOList, List<ItemKindDTO> requestItemKindDTOList) {
        // Returns the built kinds that match a sent kind on both kind code and clause code, in the
        // order of the built list. The first matching sent kind supplies sumInsured and
        // unitAmount. Built kinds without a match are dropped, and sent kinds with no built
        // counterpart are absent from the result.
        List<ItemKindDTO> newItemKindDTOList = new ArrayList<>();
        for (ItemKindDTO kind : itemKindDTOList) {
            for (ItemKindDTO requestKind : requestItemKindDTOList) {
                if (kind.getKindCode().equals(requestKind.getKindCode()) && kind.getClauseCode().equals(requestKind.getClauseCode())) {
                    kind.setSumInsured(requestKind.getSumInsured());
                    kind.setUnitAmount(requestKind.getSumInsured().doubleValue());
                    newItemKindDTOList.add(kind);
                    break;
                }
            }
        }
        return newItemKindDTOList;
    }

    /**
     * 债券补全
     */
    private void compensateItemFamily(StanderRequest request, PolicyDTO policyDTO) throws ApisDataCompletionException {

        // Completes only the first family entry of the request's first coverage item, copying item
        // and detail numbers from the policy's first family entry. Province, city and region are
        // then converted to location codes in that order, each step using the codes already
        // converted. An unknown province or city throws ERR_C10283, and an unknown region becomes
        // "990000". If the goods code has an area limit config, the converted "province-city" pair
        // must appear in it or ERR_C10239 is thrown.
        CoverageDTO coverage = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage();
        if (ObjectUtil.isNotEmpty(coverage) && ObjectUtil.isNotEmpty(coverage.getItemList())) {
            if (ObjectUtil.isNotEmpty(coverage.getItemList().get(0).getItemFamily())) {
                ItemFamilyDTO itemFamily = coverage.getItemList().get(0).getItemFamily().get(0);

                //债券补全
                ItemFamilyDTO oldItemFamily = policyDTO.getCoverage().getItemList().get(0).getItemFamily().get(0);
                itemFamily.setItemNo(oldItemFamily.getItemNo());
                itemFamily.setItemDetailNo(oldItemFamily.getItemDetailNo());

                if (StringUtils.isNotEmpty(itemFamily.getItemAddressProvince())) {
                    String province = baseCodeConvertUtils.convertLocationCode("province", itemFamily.getItemAddressProvince(), null, null);
                    if (ObjectUtil.isEmpty(province)) {
                        throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                    }
                    itemFamily.setItemAddressProvince(province);
                }
                if (StringUtils.isNotEmpty(itemFamily.getItemAddressCity())) {
                    String itemAddressCity = baseCodeConvertUtils.convertLocationCode("city", itemFamily.getItemAddressProvince(), itemFamily.getItemAddressCity(), null);
                    if (ObjectUtil.isEmpty(itemAddressCity)) {
                        throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10283.getValue(), ChannelErrorCodeEnum.ERR_C10283.getKey());
                    }
                    itemFamily.setItemAddressCity(StringUtils.isNotEmpty(itemAddressCity) ? itemAddressCity : "990000");
                }
                if (StringUtils.isNotEmpty(itemFamily.getItemAddressRegion())) {
                    String itemAddressRegion = baseCodeConvertUtils.convertLocationCode("subCity", itemFamily.getItemAddressProvince(), itemFamily.getItemAddressCity(), itemFamily.getItemAddressRegion());
                    itemFamily.setItemAddressRegion(StringUtils.isNotEmpty(itemAddressRegion) ? itemAddressRegion : "990000");
                }
                //地区校验
                String insureArea = redisTemplateUtil.getApisChannelConfigsByConfigCodeAndRationCode("GOODS_INSURED_AREA_LIMIT", policyDTO.getCoverage().getItemList().get(0).getGoodsCode(), RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
                if (ObjectUtil.isNotEmpty(insureArea) && (ObjectUtil.isNotEmpty(itemFamily.getItemAddressProvince()) || ObjectUtil.isNotEmpty(itemFamily.getItemAddressCity()))) {
                    // This is a substring test: with codes P1 and C1 the config text must contain
                    // "P1-C1" somewhere.
                    if (!insureArea.contains(itemFamily.getItemAddressProvince() + "-" + itemFamily.getItemAddressCity())) {
                        throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10239.getValue(), ChannelErrorCodeEnum.ERR_C10239.getKey());
                    }
                }
            }
        }
    }

    /**
     * 标的补全
     */
    private void compensateItemCaro(StanderRequest request, PolicyDTO policyDTO) throws ApisDataCompletionException {

        // Copies the item number of the policy's first cargo entry onto the request's first cargo
        // entry; any further cargo entries are left as sent.
        CoverageDTO coverage = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage();
        if (ObjectUtil.isNotEmpty(coverage) && ObjectUtil.isNotEmpty(coverage.getItemList())) {
            if (ObjectUtil.isNotEmpty(coverage.getItemList().get(0).getItemCargo())) {
                ItemCargoDTO itemCargo = coverage.getItemList().get(0).getItemCargo().get(0);

                //标的补全
                ItemCargoDTO oldItemCargo = policyDTO.getCoverage().getItemList().get(0).getItemCargo().get(0);
                itemCargo.setItemNo(oldItemCargo.getItemNo());
            }
        }
    }

    /**
     * 确认接口被保人修改补全
     *
     * @param request
     * @param policyDTO
     */
    private void compensateInsuredIdvConfirmParams(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Used for class codes "07" and "09". The policy-level insured list on the request is
        // cleared, and each individual insured is filled from its matched policy entry. Serial
        // number, prior name (orignInsuredNam), prior id number (orignInsuredIdyNo) and insured
        // type are copied only when missing, and every entry gets operator type "C". The match is
        // found before these fields are filled, so an entry lacking any of the three keys is
        // paired with the first policy entry.
        AssociatePersonsDTO associatePersons = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getAssociatePersons();
        if (ObjectUtil.isEmpty(associatePersons) || ObjectUtil.isEmpty(associatePersons.getInsuredIdvList())) {
            return;
        }
        associatePersons.setInsuredList(null);
        List<InsuredIdvDTO> insuredIdvList = associatePersons.getInsuredIdvList();
        List<InsuredIdvDTO> oldInsuredIdvList = policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList();
        for (InsuredIdvDTO insured : insuredIdvList) {
            InsuredIdvDTO oldInsured = getOldInsured(insured, oldInsuredIdvList);
            //不允许修改类型,仅修改基础信息时没有被保人类型字段，若在请求入参中校验，会阻碍更新其他保单信息，故补全数据
            if (ObjectUtil.isEmpty(insured.getSerialNo())) {
                insured.setSerialNo(oldInsured.getSerialNo());
            }
            if (ObjectUtil.isEmpty(insured.getOrignInsuredNam())) {
                insured.setOrignInsuredNam(oldInsured.getInsuredName());
            }
            if (StringUtils.isEmpty(insured.getOrignInsuredIdyNo())) {
                insured.setOrignInsuredIdyNo(oldInsured.getIdentifyNumber());
            }
            insured.setOperatorType(INSURED_OPERATOR_TYPE_C);

            if (ObjectUtil.isEmpty(insured.getInsuredType())) {
                insured.setInsuredType(oldInsured.getInsuredType());
            }
        }
        return;
    }


    /**
     * 确认接口被保人修改补全
     *
     * @param request
     * @param policyDTO
     */
    private void compensateInsuredConfirmParams(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Counterpart for the other class codes. It clears the individual insured list and
        // completes the policy-level insured list by the same rules, matching against
        // policyDTO.getInsuredList().
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        if (ObjectUtil.isEmpty(main.getAssociatePersons().getInsuredList())) {
            return;
        }
        main.getAssociatePersons().setInsuredIdvList(null);
        List<InsuredDTO> insuredList = main.getAssociatePersons().getInsuredList();
        List<InsuredDTO> oldInsuredList = policyDTO.getInsuredList();
        for (InsuredDTO insured : insuredList) {
            InsuredDTO oldInsured = getOldInsured(insured, oldInsuredList);
            //不允许修改类型,仅修改基础信息时没有被保人类型字段，若在请求入参中校验，会阻碍更新其他保单信息，故补全数据
            if (ObjectUtil.isEmpty(insured.getSerialNo())) {
                insured.setSerialNo(oldInsured.getSerialNo());
            }
            if (ObjectUtil.isEmpty(insured.getOrignInsuredNam())) {
                insured.setOrignInsuredNam(oldInsured.getInsuredName());
            }
            if (StringUtils.isEmpty(insured.getOrignInsuredIdyNo())) {
                insured.setOrignInsuredIdyNo(oldInsured.getIdentifyNumber());
            }
            insured.setOperatorType(INSURED_OPERATOR_TYPE_C);

            if (ObjectUtil.isEmpty(insured.getInsuredType())) {
                insured.setInsuredType(oldInsured.getInsuredType());
            }
        }
    }

    /**
     * 确认接口投保人信息补全
     *
     * @param request
     * @param policyDTO
     */
    private void compensateAppliClientConfirmParams(StanderRequest request, PolicyDTO policyDTO) {
        // Leaves applicants untouched for risk code "P070006". For other risk codes it fills a
        // missing name and insured type on the first sent applicant from the policy's first
        // applicant; any further sent applicants are not completed.
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        if (ObjectUtil.isEmpty(main.getAssociatePersons().getAppliClient())) {
            return;
        }
        AppliClientDTO appliClient = main.getAssociatePersons().getAppliClient().get(0);
        AppliClientDTO oldAppliClient = policyDTO.getAppliClient().get(0);
        if (!"P070006".equals(policyDTO.getMain().getRiskCode())) {
            if (ObjectUtil.isEmpty(appliClient.getInsuredName())) {
                appliClient.setInsuredName(oldAppliClient.getInsuredName());
            }
            if (ObjectUtil.isEmpty(appliClient.getInsuredType())) {
                appliClient.setInsuredType(oldAppliClient.getInsuredType());
            }
        }
        return;
    }


    /**
     * An empty endorsement type becomes "06", and type "5" becomes "06" with sub-type "05", which
     * beforeReturn later uses to update installment orders. The valid date defaults to now and is
     * raised to the policy start date when it is not later than that date. For kuayue requests it
     * is always the start date. End date and operator code come from the policy, and the pre-price
     * flag is always "N".
     */
    private void compensateMainConfirmParams(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        EndorsePriceRequestDTO endorsePriceRequestDTO = request.getEndorsePriceServiceRequest().getRequestBody();
        MainEndorPriceDTO mainEndorPriceDTO = endorsePriceRequestDTO.getMain();

        if (StringUtils.isEmpty(mainEndorPriceDTO.getEndorseType())) {
            mainEndorPriceDTO.setEndorseType(ENDORSE_TYPE_GENERAL);
        }
        if ("5".equals(mainEndorPriceDTO.getEndorseType())) {
            mainEndorPriceDTO.setEndorseType(ENDORSE_TYPE_GENERAL);
            mainEndorPriceDTO.setSubEndorType("05");
        }

        Date validDate = new Date();
        if (ObjectUtil.isNotEmpty(mainEndorPriceDTO.getValidDate())) {
            validDate = mainEndorPriceDTO.getValidDate();
        }
        //在这个地方再次进行生效日期的修改
        if (policyDTO.getMain().getStartDate().getTime() >= validDate.getTime()) {
            validDate = policyDTO.getMain().getStartDate();
        }
        //跨越批改特殊处理校验日期
        if (KUAYUE_CORRECT.equals(request.getHeader().getBussinessType())) {
            validDate = policyDTO.getMain().getStartDate();
        }
        mainEndorPriceDTO.setValidDate(validDate);
        mainEndorPriceDTO.setEndDate(policyDTO.getMain().getEndDate());
        mainEndorPriceDTO.setOperateCode(policyDTO.getMain().getOperateCode());
        //非预估保费,默认为N
        mainEndorPriceDTO.setIsPrePrice("N");

    }

    /**
     * Requires a policy number in the request body and loads the policy detail through
     * DataCompletionUtil. An error code "0007" from that lookup becomes ERR_C10113, and any other
     * ApisBusinessException is rethrown unchanged.
     */
    private PolicyDTO executePolicyDetails(StanderRequest request) throws ApisBusinessException {
        if (ObjectUtil.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody()) || ObjectUtil.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain()) || ObjectUtil.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【保单号】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        String policyNo = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo();
        PolicyDTO policyDetail = null;
        try {
            policyDetail = dataCompletionUtil.getPolicyDetail(request, policyNo, false);
        } catch (ApisBusinessException apisBusinessException) {
            if ("0007".equals(apisBusinessException.getErrorCode())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10113.getValue(), ChannelErrorCodeEnum.ERR_C10113.getKey());
            }
            throw apisBusinessException;


        }
        return policyDetail;


    }


    /**
     * Checks run in this order: policy checks, main field checks, person checks chosen by the
     * policy's class code, renewal checks, then the endorsement type "77" permission check.
     * Renewal data must be sent alone, and with associate persons or coverage also present it
     * fails with ERR_C10495. Type "77" requires an "insurancePremiumCorrect" channel config for
     * the caller's user code.
     */
    private void validateRequest(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        checkPolicy(request, policyDTO);


        //2、必录项校验
        validateMain(request);
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();


        //3、批改被保人校验
        if (ObjectUtil.isNotEmpty(main.getAssociatePersons())) {
            // Applicant age is measured at the requested start date when one is sent, otherwise at
            // the policy start date.
            Date startDate = ObjectUtil.isEmpty(main.getStartDate()) ? policyDTO.getMain().getStartDate() : main.getStartDate();
            validateAppliClient(main.getAssociatePersons(), policyDTO, startDate);
            String classCode = policyDTO.getMain().getClassCode();
            if ("09".equals(classCode) || "07".equals(classCode)) {
                validateInsuredIdv(main.getAssociatePersons(), policyDTO);
            } else {
                validateInsured(main.getAssociatePersons(), policyDTO);
            }

        }

        //自动续保信息更新
        if (ObjectUtil.isNotEmpty(main.getRenewal())) {
            if (!ObjectUtil.isEmpty(main.getAssociatePersons()) || !ObjectUtil.isEmpty(main.getCoverage())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10495.getValue(), ChannelErrorCodeEnum.ERR_C10495.getKey());
            }
            validateRenewal(request, main.getRenewal(), policyDTO);
        }

        if (StringUtils.isNotEmpty(main.getEndorseType()) && "77".equals(main.getEndorseType())) {
            ApisChannelConfigs channelConfigsCondition = new ApisChannelConfigs();
            channelConfigsCondition.setConfigCode("insurancePremiumCorrect");
            channelConfigsCondition.setUserCode(request.getHeader().getUserCode());
            ApisChannelConfigs configsPremiumCorrect = apisChannelConfigsService.getChannelConfig(channelConfigsCondition);
            if (ObjectUtil.isEmpty(configsPremiumCorrect)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10639.getValue(), ChannelErrorCodeEnum.ERR_C10639.getKey());
            }
        }

    }

    /**
     * Checks in order that the caller has a "correct_renewal_info" config, that the class code is
     * "07" or "09", and that the auto-renew flag is present and is "1" or "0". For "1" it also
     * requires an account and a bank name that maps to an active "auto_renewal_bank" code, and the
     * plan must support renewal ("Y"). Last, onlyEndorsementAr must be present and equal "1", so
     * every accepted renewal request is a renewal-only update.
     */
    private void validateRenewal(StanderRequest request, RenewalInfoDTO renewal, PolicyDTO policyDTO) throws ApisBusinessException {

        String classCode = policyDTO.getMain().getClassCode();
        String userCode = request.getHeader().getUserCode();

        ApisChannelConfigs correctRenewalInfo = dataCompletionUtil.getConfig(userCode, "correct_renewal_info");
        if (ObjectUtil.isEmpty(correctRenewalInfo)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10491.getValue(), ChannelErrorCodeEnum.ERR_C10491.getKey());
        }


        if (!"07".equals(classCode) && !"09".equals(classCode)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10322.getValue(), ChannelErrorCodeEnum.ERR_C10322.getKey());
        }


        if (ObjectUtil.isEmpty(renewal.getAutoTransRenewFlag())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10323.getValue(), ChannelErrorCodeEnum.ERR_C10323.getKey());
        }

        if (!"1".equals(renewal.getAutoTransRenewFlag()) && !"0".equals(renewal.getAutoTransRenewFlag())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10325.getValue(), ChannelErrorCodeEnum.ERR_C10325.getKey());
        }

        //如果需要续保校验必要信息
        if ("1".equals(renewal.getAutoTransRenewFlag())) {


            if (ObjectUtil.isEmpty(renewal.getAccount()) || ObjectUtil.isEmpty(renewal.getBankName())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10324.getValue(), ChannelErrorCodeEnum.ERR_C10324.getKey());
            }
            //校验有效银行
            ApisChannelCode apisChannelCode = new ApisChannelCode();
            apisChannelCode.setCode("auto_renewal_bank");
            apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
            apisChannelCode.setChannelValue(renewal.getBankName());
            QueryWrapper queryWrapper = new QueryWrapper(apisChannelCode);
            // getOne queries by the non-null fields of the sample entity;
            // compensateRenewalConfirmParams repeats the same lookup and relies on it finding the
            // bank accepted here.
            ApisChannelCode bank = apisChannelCodeService.getOne(queryWrapper);
            if (ObjectUtils.isEmpty(bank))
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10321.getValue(), ChannelErrorCodeEnum.ERR_C10321.getKey());

            //只有险种支持自动续保才能使用自动续保
            String rationFlag = "2";
            String goodsCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
            ApisPfpRationMain apisPfpRationMainInfo = dataCompletionUtil.getApisPfpRationMainInfo(goodsCode, rationFlag);
            if (ObjectUtil.isEmpty(apisPfpRationMainInfo)) {
                log.error("续保校验---》无法获取计划代码：{}", goodsCode);
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10024.getValue(), ChannelErrorCodeEnum.ERR_C10024.getKey());
            }
            if (!"Y".equals(apisPfpRationMainInfo.getIsSupportRenew())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10320.getValue(), ChannelErrorCodeEnum.ERR_C10320.getKey());
            }

        }


        if (ObjectUtil.isEmpty(renewal.getOnlyEndorsementAr())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【更新自动续保信息标记】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        if (!"1".equals(renewal.getOnlyEndorsementAr()))
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10013.getValue().replace("##", "【更新自动续保信息标记】"), ChannelErrorCodeEnum.ERR_C10013.getKey());

    }

    /**
     * The policy must have status "1". A gift policy, meaning a gift type that is present and not
     * "0", can be endorsed only when its plan has an "AMOUNT_CORRECT_POWER" config. Kuayue
     * requests are rejected once two or more whole days have passed since the policy start.
     */
    private void checkPolicy(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {

        MainDTO main = policyDTO.getMain();
        if (ObjectUtil.isEmpty(main.getPolicyStatus()) || !"1".equals(main.getPolicyStatus())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10421.getValue(), ChannelErrorCodeEnum.ERR_C10421.getKey());
        }

        //批改赠险

        String planCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setRationCode(planCode);
        apisChannelConfigs.setConfigCode("AMOUNT_CORRECT_POWER");
        apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        log.warn("批改赠险类型为：{}", policyDTO.getMain().getGiftType());
        //非赠险才能批改
        if (StringUtils.isNotEmpty(policyDTO.getMain().getGiftType()) && !policyDTO.getMain().getGiftType().equals("0") && ObjectUtil.isEmpty(apisChannelConfigs)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10506.getValue(), ChannelErrorCodeEnum.ERR_C10506.getKey());
        }

        //增加跨越批改校验时间
        Date startDate = policyDTO.getMain().getStartDate();


        // between with isAbs false is signed, so a start date in the future gives a negative count
        // and passes, while a start three days ago gives 3 and fails.
        if ((KUAYUE_CORRECT).equals(request.getHeader().getBussinessType()) && DateUtil.between(startDate, new Date(), DateUnit.DAY, false) >= 2) {
            throw ApisDataCompletionException.builder().errorCode((ChannelErrorCodeEnum.ERR_C10681.getKey())).message(ChannelErrorCodeEnum.ERR_C10681.getValue()).build();
        }


    }


    /**
     * Checks each individual insured against its matched policy entry, taking name, id number and
     * id type from the request and falling back to the stored values. Accident and health risk
     * codes get name and English-name checks, and id card types get a sex check against the id
     * number. A sent id number is checked by pattern; for type "01", the insured's age at the
     * policy start must also lie within the plan's age range, both ends included.
     */
    private void validateInsuredIdv(AssociatePersonsDTO associatePersons, PolicyDTO policyDTO) throws ApisBusinessException {
        if (ObjectUtil.isEmpty(associatePersons.getInsuredIdvList())) {
            return;
        }

        for (InsuredIdvDTO insured : associatePersons.getInsuredIdvList()) {
            List<InsuredIdvDTO> oldInsuredIdvList = policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList();
            InsuredIdvDTO oldInsured = getOldInsured(insured, oldInsuredIdvList);
            String riskCode = policyDTO.getMain().getRiskCode();
            String name = ObjectUtil.isNotEmpty(insured.getInsuredName()) ? insured.getInsuredName() : oldInsured.getInsuredName();
            String identifyNumber = ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) ? insured.getIdentifyNumber() : oldInsured.getIdentifyNumber();
            String identifyType = ObjectUtil.isNotEmpty(insured.getIdentifyType()) ? insured.getIdentifyType() : oldInsured.getIdentifyType();

            //被保险人姓名必须至少两位
            if (Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(riskCode) && StringUtils.isNotEmpty(insured.getInsuredName())) {
                // The name check receives the merged id number, so an unchanged stored id still
                // appears in the error message.
                checkInsureName(insured.getInsuredName(), identifyNumber);
            }
            if (Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(riskCode) && StringUtils.isNotEmpty(insured.getInsuredEname())) {
                checkEnName(insured.getInsuredEname());
            }

            //校验证件号是否正确
            if (BusinessConstants.IDCARD_TYPE.contains(identifyType)) {
                //被保人修改性别校验
                String insuredSex = getValueDefault(insured.getSex(), oldInsured.getSex());
                // IdcardUtil.getGenderByIdCard returns 1 for male and 0 for female, which map to
                // sex codes "1" and "2"; a sex of "1" paired with a female id number is rejected.
                if (ObjectUtil.isNotEmpty(insuredSex) && !insuredSex.equals(String.valueOf(IdcardUtil.getGenderByIdCard(identifyNumber) == 1 ? 1 : 2))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(), ChannelErrorCodeEnum.ERR_C10617.getKey());
                }
            }

            //邮箱格式校验
            if (ObjectUtil.isNotEmpty(insured.getEmail()) && !insured.getEmail().matches(GeneralRegxs.Email)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10144.getValue(), ChannelErrorCodeEnum.ERR_C10144.getKey());

            }


            // Pattern and age checks run only when the request sends an id number; a number taken
            // over from the policy is not checked again here.
            if (ObjectUtil.isNotEmpty(insured.getIdentifyNumber())) {
                String identityType = "";
                if (ObjectUtil.isNotEmpty(insured.getIdentifyType())) {
                    identityType = insured.getIdentifyType();
                } else if (ObjectUtil.isNotEmpty(oldInsured.getIdentifyType())) {
                    identityType = oldInsured.getIdentifyType();
                }
                // identityType prefers the sent type, then the stored one; if both are empty it
                // stays empty and the number falls to the passport/other pattern.
                if (IDENTITY_TYPE.equals(identityType)) {

                    if (!insured.getIdentifyNumber().matches(GeneralRegxs.IdentifyNumber)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue().replace("##", insured.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10078.getKey());
                    }

                    // For type "01", the birthday is read from the id number as yyyyMMdd (a 15-digit
                    // number in its 18-digit form). Example: an 18-digit number whose digits 7 to 14
                    // are 19900315 gives that date. Age is
                    // computed at the policy start date.
                    String birthdayStr = IdcardUtil.getBirthByIdCard(insured.getIdentifyNumber());
                    Date birthday = null;
                    int age;
                    try {
                        birthday = DateUtils.parseDate(birthdayStr, "yyyyMMdd");
                        age = dataCompletionUtil.calculateAge(policyDTO.getMain().getStartDate(), birthday);
                    } catch (ParseException e) {
                        log.warn("被保人【##】出生日转换异常：".replace("##", insured.getIdentifyNumber()) + birthdayStr);
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10005.getValue(), ChannelErrorCodeEnum.ERR_C10005.getKey());
                    }
                    // Age bounds apply only when both ageMin and ageMax are set; bounds of 18 and
                    // 60 accept ages 18 through 60.
                    ApisPfpRationMain apisPfpRationMainInfo = dataCompletionUtil.getApisPfpRationMainInfo(policyDTO.getCoverage().getItemList().get(0).getGoodsCode(), "2");
                    if (ObjectUtil.isEmpty(apisPfpRationMainInfo))
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10024.getValue(), ChannelErrorCodeEnum.ERR_C10024.getKey());
                    if (StringUtils.isNotEmpty(apisPfpRationMainInfo.getAgeMin()) && StringUtils.isNotEmpty(apisPfpRationMainInfo.getAgeMax())) {
                        //是否在年龄范围内
                        if (age < Integer.valueOf(apisPfpRationMainInfo.getAgeMin()) || age > Integer.valueOf(apisPfpRationMainInfo.getAgeMax())) {

                            // The message placeholders are filled in order with the name, the id
                            // number, the minimum age and the maximum age.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10366.getValue().replaceFirst("##", name)
                                    .replaceFirst("##", identifyNumber).replaceFirst("##", apisPfpRationMainInfo.getAgeMin()).replaceFirst("##", apisPfpRationMainInfo.getAgeMax()), ChannelErrorCodeEnum.ERR_C10366.getKey());


                        }
                    }

                } else {
                    if (!insured.getIdentifyNumber().matches(GeneralRegxs.PassportOtherIdNo)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue().replace("##", insured.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10078.getKey());
                    }
                }
            }

        }
        return;
    }

    /**
     * 类型默认赋值
     *
     * @param value
     * @param defaultValue
     * @return
     */
    private String getValueDefault(String value, String defaultValue) {
        // Falls back to the default when the value is null or empty.
        return ObjectUtil.isEmpty(value) ? defaultValue : value;
    }

    /**
     * 查询被保人
     *
     * @param insured
     * @param oldInsuredList
     * @return
     * @throws ApisBusinessException
     */
    private InsuredDTO getOldInsured(InsuredDTO insured, List<InsuredDTO> oldInsuredList) throws ApisBusinessException {
        //查询对应的老被保人
        InsuredDTO oldInsured = null;
        // A match is attempted only when serial number, prior name and prior id number are all
        // sent; a policy insured must then equal all three, or ERR_C10111 is thrown. When any key
        // is missing, the first policy insured is used, and get(0) throws on an empty list.
        if (ObjectUtil.isNotEmpty(insured.getSerialNo()) && ObjectUtil.isNotEmpty(insured.getOrignInsuredNam()) && ObjectUtil.isNotEmpty(insured.getOrignInsuredIdyNo())) {
            for (InsuredDTO old : oldInsuredList
            ) {
                if (old.getSerialNo().equals(insured.getSerialNo()) && old.getIdentifyNumber().equals(insured.getOrignInsuredIdyNo())
                        && old.getInsuredName().equals(insured.getOrignInsuredNam()))
                {
                    oldInsured = old;
                    break;
                }
            }
            if (ObjectUtil.isEmpty(oldInsured)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10111.getValue(), ChannelErrorCodeEnum.ERR_C10111.getKey());
            }
        } else {
            //默认取第一个值
            oldInsured = oldInsuredList.get(0);
        }
        return oldInsured;
    }

    /**
     * 查询被保人
     *
     * @param insured
     * @param oldInsuredIdvList
     * @return
     * @throws ApisBusinessException
     */
    private InsuredIdvDTO getOldInsured(InsuredIdvDTO insured, List<InsuredIdvDTO> oldInsuredIdvList) throws ApisBusinessException {
        //查询对应的老被保人
        InsuredIdvDTO oldInsured = null;
        // Same matching rules as the InsuredDTO version, applied to the individual insured list of
        // the policy's first coverage item.
        if (ObjectUtil.isNotEmpty(insured.getSerialNo()) && ObjectUtil.isNotEmpty(insured.getOrignInsuredNam()) && ObjectUtil.isNotEmpty(insured.getOrignInsuredIdyNo())) {
            for (InsuredIdvDTO old : oldInsuredIdvList) {
                if (old.getSerialNo().equals(insured.getSerialNo()) && old.getIdentifyNumber().equals(insured.getOrignInsuredIdyNo())
                        && old.getInsuredName().equals(insured.getOrignInsuredNam())) {
                    oldInsured = old;
                    break;
                }
            }

            if (ObjectUtil.isEmpty(oldInsured)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10111.getValue(), ChannelErrorCodeEnum.ERR_C10111.getKey());
            }
        } else {
            //默认取第一个值
            oldInsured = oldInsuredIdvList.get(0);
        }
        return oldInsured;
    }


    /**
     * For policy-level insured persons only the email format and the id number pattern are
     * checked. The type that selects the pattern falls back to the stored type, as in the
     * individual version, but no age or sex check is made.
     */
    private void validateInsured(AssociatePersonsDTO associatePersons, PolicyDTO policyDTO) throws ApisBusinessException {
        if (ObjectUtil.isEmpty(associatePersons.getInsuredList())) {
            return;
        }
        List<InsuredDTO> insuredList = associatePersons.getInsuredList();
        // 2、被保人基本信息校验
        for (InsuredDTO insured : insuredList) {
            List<InsuredDTO> oldInsuredList = policyDTO.getInsuredList();
            InsuredDTO oldInsured = getOldInsured(insured, oldInsuredList);
            //邮箱格式校验
            if (ObjectUtil.isNotEmpty(insured.getEmail()) && !insured.getEmail().matches(GeneralRegxs.Email)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10144.getValue(), ChannelErrorCodeEnum.ERR_C10144.getKey());

            }

            if (ObjectUtil.isNotEmpty(insured.getIdentifyNumber())) {
                String identityType = "";
                if (ObjectUtil.isNotEmpty(insured.getIdentifyType())) {
                    identityType = insured.getIdentifyType();
                } else if (ObjectUtil.isNotEmpty(oldInsured.getIdentifyType())) {
                    identityType = oldInsured.getIdentifyType();
                }
                if (IDENTITY_TYPE.equals(identityType)) {
                    if (!insured.getIdentifyNumber().matches(GeneralRegxs.IdentifyNumber)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue().replace("##", insured.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10078.getKey());
                    }
                } else {
                    if (!insured.getIdentifyNumber().matches(GeneralRegxs.PassportOtherIdNo)) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue().replace("##", insured.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10078.getKey());
                    }
                }
            }

        }


    }

    /**
     * Checks the first sent applicant: email, and the id number pattern chosen by type. Accident
     * and health risk codes also get name and English-name checks and a check that the id type
     * fits the insured type. Types other than "01" and "13" then get the generic id validation;
     * those two types get an id card check with birth date, minimum age at startDate and sex.
     * Missing type, id, birthday and sex are taken from the policy's first applicant before these
     * checks.
     */
    private void validateAppliClient(AssociatePersonsDTO associatePersons, PolicyDTO policyDTO, Date startDate) throws ApisBusinessException {
        if (ObjectUtil.isEmpty(associatePersons.getAppliClient())) {
            return;
        }
        AppliClientDTO appliClient = associatePersons.getAppliClient().get(0);
        AppliClientDTO oldAppliClient = policyDTO.getAppliClient().get(0);
        //邮箱格式校验
        if (ObjectUtil.isNotEmpty(appliClient.getEmail()) && !appliClient.getEmail().matches(GeneralRegxs.Email)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(), ChannelErrorCodeEnum.ERR_C10132.getKey());

        }

        if (ObjectUtil.isNotEmpty(appliClient.getIdentifyNumber())) {
            String identityType = "";
            if (ObjectUtil.isNotEmpty(appliClient.getIdentifyType())) {
                identityType = appliClient.getIdentifyType();
            } else if (ObjectUtil.isNotEmpty(oldAppliClient.getIdentifyType())) {
                identityType = oldAppliClient.getIdentifyType();
            }
            if (IDENTITY_TYPE.equals(identityType)) {
                if (!appliClient.getIdentifyNumber().matches(GeneralRegxs.IdentifyNumber)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##", appliClient.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                }
            } else {
                if (!appliClient.getIdentifyNumber().matches(GeneralRegxs.PassportOtherIdNo)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##", appliClient.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                }
            }

        }
        //意外健康险校验
        if (Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(policyDTO.getMain().getRiskCode())) {
            //投保人姓名校验
            if (StringUtils.isNotEmpty(appliClient.getInsuredName())) {
                checkInsureName(appliClient.getInsuredName(), appliClient.getIdentifyNumber());
            }
            if (StringUtils.isNotEmpty(appliClient.getInsuredEname())) {
                checkEnName(appliClient.getInsuredEname());
            }
            String insuredType = ObjectUtil.isEmpty(appliClient.getInsuredType()) ? policyDTO.getAppliClient().get(0).getInsuredType() : appliClient.getInsuredType();
            String identifyType = ObjectUtil.isEmpty(appliClient.getIdentifyType()) ? policyDTO.getAppliClient().get(0).getIdentifyType() : appliClient.getIdentifyType();
            String identifyNumber = ObjectUtil.isEmpty(appliClient.getIdentifyNumber()) ? policyDTO.getAppliClient().get(0).getIdentifyNumber() : appliClient.getIdentifyNumber();
            Date birthDay = ObjectUtil.isEmpty(appliClient.getBirthday()) ? policyDTO.getAppliClient().get(0).getBirthday() : appliClient.getBirthday();
            String sex = ObjectUtil.isEmpty(appliClient.getSex()) ? policyDTO.getAppliClient().get(0).getSex() : appliClient.getSex();


            //个人用户 只能输入个人证件类型
            if ("1".equals(insuredType) && !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(identifyType))
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());

            //企业用户 只能输入企业证件号
            if ("2".equals(insuredType) && !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(identifyType))
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(), ChannelErrorCodeEnum.ERR_C10608.getKey());

            // 非身份证，需要对证件类型进行校验，只处理基础校验
            if (!"01".equals(identifyType) && !"13".equals(identifyType)) {
                // Insured type "1" uses the personal rules, "2" uses the client rules, and any
                // other type passes a null client type.
                IdNumberUtil.ClientType clientType = null;
                if ("1".equals(insuredType)) {
                    clientType = IdNumberUtil.ClientType.PERSONAL;
                } else if ("2".equals(insuredType)) {
                    clientType = IdNumberUtil.ClientType.CLIENT;

                }
                quotePriceValidate.validateIdNumberByIdType(identifyType, identifyNumber, policyDTO.getMain().getRiskCode(), IdNumberUtil.PersonnelType.HOLDER, clientType, policyDTO.getSalesList().getAgentCode(), policyDTO.getMain().getOperateCode());

            } else {   //身份证校验
                // For types "01" and "13" the merged id number must pass IdcardUtil.isValidCard; a
                // blank number skips this check.
                if (StringUtils.isNotBlank(identifyNumber) && !IdcardUtil.isValidCard(identifyNumber))
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replace("##", identifyNumber), ChannelErrorCodeEnum.ERR_C10073.getKey());

                String birthDateStr = IdcardUtil.getBirth(identifyNumber);
                // Birthday checks run only when a birthday is known: its yyyyMMdd form must equal
                // the birth date read from the id number, and the age at startDate must not be
                // below BusinessConstants.MINOR_AGE.
                if (ObjectUtil.isNotEmpty(birthDay)) {
                    String birthDayVaild = ralbero.utils.data.DateUtils.dateToStr(birthDay, "yyyyMMdd");
                    if (!birthDateStr.equals(birthDayVaild))
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10240.getValue().replace("##", identifyNumber), ChannelErrorCodeEnum.ERR_C10240.getKey());


                    //出生日期校验，未成年不可投保
                    if (dataCompletionUtil.calculateAge(startDate, birthDay) < BusinessConstants.MINOR_AGE)
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10282.getValue(), ChannelErrorCodeEnum.ERR_C10282.getKey());
                }

                //投保人修改性别校验
                if (ObjectUtil.isNotEmpty(sex) && !sex.equals(String.valueOf(IdcardUtil.getGenderByIdCard(identifyNumber) == 1 ? 1 : 2))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10616.getValue(), ChannelErrorCodeEnum.ERR_C10616.getKey());
                }
            }


        }

    }


    /**
     * 校验英文姓名
     *
     * @param enName 英文姓名
     */
    private void checkEnName(String enName) throws ApisBusinessException {
        // The pattern comes from a cached channel config. A blank value or "NoData" falls back to
        // GeneralRegxs.Ename, and "NoCheck" turns the check off. String.matches requires the
        // trimmed name to match the whole pattern.
        String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        if (StringUtils.isBlank(regexEnName) || "NoData".equalsIgnoreCase(regexEnName)) {
            regexEnName = GeneralRegxs.Ename;
        }
        boolean isValidEname = StringUtils.isNotBlank(regexEnName) && !"NoCheck".equals(regexEnName);
        if (StringUtils.isNotEmpty(enName) && isValidEname && !enName.trim().matches(regexEnName)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue().replaceFirst("##", enName), ChannelErrorCodeEnum.ERR_C10619.getKey());
        }
    }

    /**
     * 校验被保人
     *
     * @param insuredName
     */
    public void checkInsureName(String insuredName, String identifyNumber) throws ApisBusinessException {
        // The condition groups as (non-empty and not matching the name pattern once spaces are
        // removed) or trimmed length under 2, so a one-character name fails even when it matches
        // the pattern; both callers pass only non-empty names. The first message placeholder
        // receives the name and the rest the id number, or an empty string when that is null.
        if (StringUtils.isNotEmpty(insuredName) && (!insuredName.trim().replace(" ", "").matches(GeneralRegxs.Name)) || insuredName.trim().length() < 2) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10134.getValue().replaceFirst("##", insuredName)
                    .replace("##", StringUtils.defaultString(identifyNumber)), ChannelErrorCodeEnum.ERR_C10134.getKey());
        }
    }


    /**
     * A reason is required unless the request is kuayue. Start and end dates must be sent together
     * or not at all, so a start date without an end date throws ERR_C10203.
     */
    private void validateMain(StanderRequest request) throws ApisBusinessException {
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        if (ObjectUtil.isEmpty(main.getReason()) && !KUAYUE_CORRECT.equals(request.getHeader().getBussinessType())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "【批改原因】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }

        // 批改生效日期和批改结束日期两者必须同时存在或者不存在
        if ((ObjectUtil.isNotEmpty(main.getStartDate()) && ObjectUtil.isEmpty(main.getEndDate())) || (ObjectUtil.isEmpty(main.getStartDate()) && ObjectUtil.isNotEmpty(main.getEndDate()))) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10203.getValue(), ChannelErrorCodeEnum.ERR_C10203.getKey());
        }

    }

    /**
     * 仅仅更新续保状态的逻辑
     *
     * @param request
     * @param policyDTO
     */
    private void compensateRenewalConfirmParams(StanderRequest request, PolicyDTO policyDTO) {
        // Both branches copy the auto-renew flag into autoDeduction. For "1" it also sets the bank
        // type from the "auto_renewal_bank" code matching the bank name, which validateRenewal
        // already confirmed exists. It also defaults the account name to the policy's first
        // applicant name when the policy has no renewal account name. For any other flag
        // autoTransRenewFlag is cleared, so only autoDeduction carries the value onward.
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        if ("1".equals(main.getRenewal().getAutoTransRenewFlag())) {
            //开启自动续保

            //将autoTransRenewFlag 标识转移至autoDeduction字段
            main.getRenewal().setAutoDeduction(main.getRenewal().getAutoTransRenewFlag());
            //根据bankname 查询bankcode
            ApisChannelCode apisChannelCode = new ApisChannelCode();
            apisChannelCode.setCode("auto_renewal_bank");
            apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
            apisChannelCode.setChannelValue(main.getRenewal().getBankName());
            QueryWrapper queryWrapper = new QueryWrapper(apisChannelCode);
            ApisChannelCode bank = apisChannelCodeService.getOne(queryWrapper);
            main.getRenewal().setBankType(bank.getValue());


            //原保单无开户姓名时默认为投保人姓名
            if (ObjectUtils.isEmpty(policyDTO.getRenewal()) || StringUtils.isEmpty(policyDTO.getRenewal().getAccountName()))
                main.getRenewal().setAccountName(policyDTO.getAppliClient().get(0).getInsuredName());


        } else {
            //非1标识不在这次更改中开启自动续保
            //将autoTransRenewFlag 标识转移至autoDeduction字段
            main.getRenewal().setAutoDeduction(main.getRenewal().getAutoTransRenewFlag());
            main.getRenewal().setAutoTransRenewFlag(null);

        }


    }


}
