/*
 * Computes how much premium is refunded when an insurance policy is cancelled, and shapes the
 * result for a refund-calculation request handled through the BusinessHandler callbacks.
 * dataCompletion fetches the policy detail through the policyDetail business service and validates
 * status, channel configs and cancellation fields. It loads installment orders for multi-payment
 * policies, defaults the cancel flag, cancel type and cancel date, and builds a
 * RefundCalculateObjectDTO with the fee rate and the paid, current, residual and unpaid premiums.
 * execute reads that object back and uses single-payment rules (pro-rata, travel table,
 * value-added deductions) or a per-period installment formula. beforeReturn adds the policy's
 * existing change premium, may query refund-route details, and sets upload flags from amount
 * thresholds; the request object carries all intermediate state, so the steps depend on their
 * order.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CancellationInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RefundCalculateObjectDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RefundCalculateServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundConfirmQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundQueryRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RefundCalculateServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RefundCalculateServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundConfirmQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean implementing the refund-calculation callbacks; its fields hold only injected
 * services and constants, so all per-request data travels on the StanderRequest passed from one
 * callback to the next.
 */
@Component
public class StanderRefundCalculateHandler implements BusinessHandler {
    private static Logger log = LoggerFactory.getLogger(StanderRefundCalculateHandler.class);
    /**
     * Core insurance API client, used here only for the refund-route confirmation query in
     * refundQueryConfirm.
     */
    @Autowired
    private CoreInsureApi coreInsureApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;

    @Autowired
    ApisBusinessService apisBusinessService;

    /**
     * Mapper used directly, instead of the configs service, for the two raw column queries: the
     * WeChat switch row and the value-added-service deduction rows.
     */
    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;

    /**
     * Config code of the switch row read by getWeChatOffCode; the value "1" enables the
     * refund-route query for SSP_USER callers in beforeReturn.
     */
    private static final String WECHAT_OFF_CODE = "wechatOffCode";

    private static final String APP_CODE = "0";
    //失败文本
    private static final String APP_MESSAGE = "没有查询出记录";

    private static final String CURRENCY = "RMB";

    //收付通保单状态
    private static final String POLICY_STATUS_TRANS_SUCCESS = "04";

    /**
     * Config code for per-risk deduction rules: each matching row's ration code names a
     * value-added service type, and its config value is the fraction of the real premium to
     * deduct.
     */
    private static final String VALUE_ADD_TYPE_CONFIG = "value_add_type_config";

    // 取消原因标识
    private static final String CANCEL_FLAG_A = "A";        // 投保人主动申请
    private static final String CANCEL_FLAG_P = "P";        // 保险公司非投保人原因主动申请
    // 退保类别标识
    private static final String CANCEL_TYPE = "0";          // 正常退款试算
    /**
     * Besides being sent by the caller, this type is forced by the cancel_eff_policy grace rule
     * and by the self-help reason remarks in requestDataCompletion.
     */
    private static final String CANCEL_TYPE_ALL = "1";      // 全额退款试算
    private static final String CANCEL_TYPE_CURRENT = "2";  // 退当期

    /**
     * These rates are fallbacks chosen in getFeeRate when no REFUND_CHARGE_RATE config exists: 0.1
     * for class 07/09 except risk P070008, 0.0 for P090001, otherwise 0.25.
     */
    private static final Double FEE_RATE = 0.25;//  业务默认手续费率
    private static final Double OTI_FEE_RATE = 0.1;//  意外手续费率
    private static final Double NO_FEE_RATE = 0.0;//  不扣手续费率

    /**
     * Section names passed to BaseApisParamUtil so it checks the matching part of the request or
     * response.
     */
    private static final String POLICY_DETAIL_SERVICE_RESPONSE = "policyDetailResponse";
    private static final String REFUND_CALCULATE_SERVICE_REQUEST = "refundCalculateServiceRequest";

    /**
     * Pre-processing step: it validates the raw request, fetches the policy and leaves a filled
     * RefundCalculateObjectDTO on the request body. execute reads that object, and if it is absent
     * the calculation fails and execute reports ERR_C10197.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        log.warn("==============退保保费计算接口开始==================");
        // Hutool timer; each intervalRestart call returns the time since the previous mark and
        // restarts it, so the two logged values are per phase, not cumulative.
        TimeInterval timer = DateUtil.timer();

        //这里前置校验入参字段
        BaseApisParamUtil.verificationRequest(request, REFUND_CALCULATE_SERVICE_REQUEST);

        //保单详情确认
        PolicyDTO policyDTO = policyDetailConfirm(request);
        log.warn("退保试算接口获取保单详情用时:{}", timer.intervalRestart());

        // The policy detail is stored on the request body because beforeReturn and
        // valueAddTypehandl read it from there later instead of fetching it again.
        request.getRefundCalculateServiceRequest().getRequestBody().setPolicyDetail(policyDTO);
        log.warn("退保试算接口试算前 :{}", JSON.toJSONString(request));

        // Mutates the request in place; the value it returns is the same request, so it is not
        // reassigned here.
        executeRefundCalculateBeforeProcess(request, policyDTO);
        log.warn("退保试算接口试算后 :{}", JSON.toJSONString(request));
        log.warn("退保试算接口参数补全用时:{}", timer.intervalRestart());
        return request;
    }

    /**
     * 退保试算前处理
     *
     * @param request   请求报文
     * @param policyDTO 保单详情
     * @return 处理完成后的请求体
     * @throws ApisBusinessException
     */
    public StanderRequest executeRefundCalculateBeforeProcess(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        //退保共用校验
        checkPolicyStatus(policyDTO, request);

        //校验参数必填校验
        validateRequest(request, policyDTO);

        //分期保单获得分期数据
        List<ApisBusiChannelInstallmentOrder> installmentOrderList = null;
        // Only multi-payment policies load installment orders; for the others the list stays null,
        // and each consumer checks payTimes before iterating it.
        if (policyDTO.getMain().getPayTimes() > 1) {
            installmentOrderList = getInstallmentOrder(policyDTO);
        }

        //补齐原始请求报文
        requestDataCompletion(request, policyDTO, installmentOrderList);

        //退保保费计算基本字段组装
        RefundCalculateObjectDTO refundCalculateObject = refundCalculateCompletion(
                request, policyDTO, installmentOrderList);

        // execute and beforeReturn read this object back from the request body.
        request.getRefundCalculateServiceRequest().getRequestBody().setRefundCalculateObject(refundCalculateObject);
        return request;
    }

    /**
     * Runs the calculation on the request already completed by dataCompletion and wraps the body
     * in a StanderResponse.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();
        RefundCalculateServiceResponse refundCalculateResponse;
        try {
            //退保保费计算
            refundCalculateResponse = refundCalculate(request);
            log.warn("执行退保试算用时:{}", timer.intervalRestart());
        } catch (Exception e) {
            // Every exception, including an ApisBusinessException carrying its own code from the
            // calculation or a runtime error, is logged and replaced by the generic ERR_C10197
            // failure, so the caller sees only that code.
            log.error("error:", e);
            //退保试算失败
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10197.getValue(),
                    ChannelErrorCodeEnum.ERR_C10197.getKey());
        }
        // The response carries the request's header object as its own header.
        return StanderResponse.builder().header(request.getHeader())
                .refundCalculateResponse(refundCalculateResponse).build();
    }

    /**
     * Post-processing: it sets the total change premium and the upload flags on the response body
     * and may add refund-route data. It expects execute to have produced a response body and
     * dataCompletion to have stored the policy detail.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        log.warn("退保试算接口计算后 :{}", JSON.toJSONString(response));
        RefundCalculateServiceResponseDTO responseBody = response.getRefundCalculateResponse().getResponseBody();
        Double premium = request.getRefundCalculateServiceRequest().getRequestBody().getRefundCalculateObject().getPremium();

        BigDecimal refundPremium = responseBody.getRefundPremium();
        // For installment policies the installment refund, which excludes unpaid premium, is
        // preferred; a null or exactly zero installment value falls back to refundPremium. On the
        // single-payment path only refundPremium is set, so this branch is skipped.
        if(responseBody.getInstallRefundPremium() != null && responseBody.getInstallRefundPremium().compareTo(BigDecimal.ZERO) != 0){
            refundPremium = responseBody.getInstallRefundPremium();
        }
        PolicyDTO policyDetail = request.getRefundCalculateServiceRequest().getRequestBody().getPolicyDetail();
        // A missing change premium on the policy counts as 0.
        Double policyChgPremium = ObjectUtil.isEmpty(policyDetail.getMain().getChgPemium()) ? 0D :
                policyDetail.getMain().getChgPemium().doubleValue();
        // Example: an existing change premium of 9,500.00 and a refund of 800.00 give 10,300.00,
        // which is then rounded half-up to two decimals.
        Double chgPremium = policyChgPremium + refundPremium.doubleValue();
        // new BigDecimal(double) keeps the exact binary value of the double, and setScale with
        // HALF_UP then rounds it to cents.
        responseBody.setChgPremium(new BigDecimal(chgPremium).setScale(2, RoundingMode.HALF_UP));
        // This is the calling channel's user code from the header, not the policy's operate code.
        String headCode = request.getHeader().getUserCode();
        //SSP_USER调用且微信开关配置为1时查询原路退款确认信息
        if ("SSP_USER".equals(headCode)&&"1".equals(getWeChatOffCode())) {
            refundQueryConfirm(responseBody, policyDetail);
        }
        // Example: a refund of 800 with a total of 10,300 gives Y because the total exceeds
        // 10,000; a refund of exactly 1,000 with a total of 5,000 gives N because both comparisons
        // are strict.
        if(refundPremium.doubleValue() > 1000D || chgPremium > 10000D){
            //退保保费试算金额大于1000或者 整单退款金额大于10000提示需要上传证件材料
            responseBody.setNeedUploadIDFile("Y");
        }else{
            responseBody.setNeedUploadIDFile("N");
        }

        // Same thresholds and same result as needUploadIDFile, written to the separate
        // refund-total field.
        if (refundPremium.doubleValue() > 1000D || chgPremium > 10000D){
            //退保保费试算金额大于1000或者 整单退款金额大于10000提示需要上传证件材料
            responseBody.setNeedUploadIDFileForRefundTotal("Y");
        }else{
            responseBody.setNeedUploadIDFileForRefundTotal("N");
        }
        return response;
    }

    /**
     * 退保共用校验
     *
     * @param policyDTO
     * @param request
     * @throws ApisBusinessException
     */
    private void checkPolicyStatus(PolicyDTO policyDTO, StanderRequest request) throws ApisBusinessException {
        //校验保单状态是否已退保
        if ("2".equals(policyDTO.getMain().getPolicyStatus())) {
            // Policy status "2" is rejected here, before any config lookup.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10127.getValue(),
                    ChannelErrorCodeEnum.ERR_C10127.getKey());
        }
        String userCode = policyDTO.getMain().getOperateCode();
        // The ration code is the goods code of the first coverage item, so the policy must have at
        // least one item; an empty item list throws here.
        String rationCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();

        //获取该渠道保险编码不允许退保配配置
        ApisChannelConfigs noRefundAllowed = new ApisChannelConfigs();
        // The probe object is filled with the lookup keys and then replaced by whatever
        // getChannelConfig returns; any non-empty result means the channel blocks refunds for this
        // goods code.
        noRefundAllowed.setUserCode(userCode);
        noRefundAllowed.setRationCode(rationCode);
        noRefundAllowed.setConfigCode("no_refund_allowed");
        noRefundAllowed.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        noRefundAllowed = apisChannelConfigsService.getChannelConfig(noRefundAllowed);
        if (ObjectUtil.isNotEmpty(noRefundAllowed)) {
            //该渠道下不允许退保
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10307.getValue(),
                    ChannelErrorCodeEnum.ERR_C10307.getKey());
        }

        // The self-help platform config is keyed by the header user code, while the no-refund rule
        // above is keyed by the policy's operate code.
        ApisChannelConfigs selfHelpPlatform = dataCompletionUtil.getConfig(
                request.getHeader().getUserCode(), "self_help_platform");
        boolean isSelfHelpPlatform = ObjectUtil.isNotEmpty(selfHelpPlatform);
        // Installment policies with jFeeFlag "1" can be refunded only through a channel that has a
        // self_help_platform config.
        if("1".equals(policyDTO.getMain().getJFeeFlag())
                && policyDTO.getMain().getPayTimes() > 1
                && !isSelfHelpPlatform) {
            log.error("暂不支持此类业务退保！");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10485.getValue(),
                    ChannelErrorCodeEnum.ERR_C10485.getKey());
        }
    }

    /**
     * 退保试算预处理数据补齐
     *
     * @param request              请求报文
     * @param policyDTO            保单信息
     * @param installmentOrderList 分期订单据信息
     * @return 处理结果
     */
    private RefundCalculateObjectDTO refundCalculateCompletion(StanderRequest request, PolicyDTO policyDTO,
                                                               List<ApisBusiChannelInstallmentOrder> installmentOrderList) throws ApisBusinessException {
        // Copies the policy fields the formulas need onto a fresh calculation object, so the
        // execute phase works from this object instead of re-reading MainDTO.
        RefundCalculateObjectDTO refundCalculateObject = RefundCalculateObjectDTO.builder().build();

        //赋值保单基础信息
        MainDTO main = policyDTO.getMain();
        refundCalculateObject.setPolicyNo(main.getPolicyNo());
        refundCalculateObject.setPolicyStatus(main.getPolicyStatus());
        refundCalculateObject.setPayTimes(main.getPayTimes());
        refundCalculateObject.setStartDate(main.getStartDate());
        refundCalculateObject.setEndDate(main.getEndDate());
        refundCalculateObject.setJFeeFlag(main.getJFeeFlag());
        refundCalculateObject.setRiskCode(main.getRiskCode());

        //总保费
        refundCalculateObject.setPremium(main.getSumPremium());
        //渠道号
        refundCalculateObject.setChannelCode(policyDTO.getSalesList().getAgentCode());
        //保险编码
        refundCalculateObject.setClassCode(main.getClassCode());

        //赋值计划编码
        if (ObjectUtil.isNotEmpty(policyDTO.getCoverage())
                && ObjectUtil.isNotEmpty(policyDTO.getCoverage().getItemList())) {
            // Plan and goods codes come from the first coverage item only; any later items are not
            // used here.
            ItemMainDTO itemMainDTO = policyDTO.getCoverage().getItemList().get(0);
            refundCalculateObject.setPlanCode(itemMainDTO.getPlanCode());
            refundCalculateObject.setGoodsCode(itemMainDTO.getGoodsCode());
        }

        //获得手续费率
        Double feeRate = getFeeRate(request, policyDTO);
        // getFeeRate and getPayFeeInfo both read the cancel date from the request body, so
        // requestDataCompletion must already have written the adjusted date; a null date would
        // throw in both.
        refundCalculateObject.setFeeRate(feeRate);

        //获取该笔订单已缴保费、未收保费、当期保费、剩余保费，当期保费的起止日期
        getPayFeeInfo(request, policyDTO, refundCalculateObject, installmentOrderList);

        return refundCalculateObject;
    }

    /**
     * 退款试算之前需要校验的内容
     */
    private void checkCancelEffFlag(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Requires the fixed reason remark for a full refund (cancel type "1") of class 07 or 09
        // through a self-help channel: one text for risk P070002 and another for every other risk.
        // Other cancel types pass without checks.
        String cancelType = request.getRefundCalculateServiceRequest().getRequestBody().getCancellationInfo().getCancelType();
        String riskCode = policyDTO.getMain().getRiskCode();
        String userCode = policyDTO.getMain().getOperateCode();
        String classCode = policyDTO.getMain().getClassCode();
        String rationCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        CancellationInfoDTO cancellationInfo = request.getRefundCalculateServiceRequest().getRequestBody().getCancellationInfo();
        //判断是否属于意健险并判断是否取消生效
        if (CANCEL_TYPE_ALL.equals(cancelType)) {
            ApisChannelConfigs selfHelpPlatform = new ApisChannelConfigs();
            selfHelpPlatform.setUserCode(userCode);
            selfHelpPlatform.setConfigCode("self_help_platform");
            selfHelpPlatform.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
            selfHelpPlatform = apisChannelConfigsService.getChannelConfig(selfHelpPlatform);
            // Here the self-help config is looked up by the policy's operate code, whereas
            // requestDataCompletion uses the header user code.
            if (ObjectUtil.isNotEmpty(selfHelpPlatform) && ("07".equals(classCode)
                    || "09".equals(classCode))) {
                if ("P070002".equals(riskCode)) {
                    if (!"不符合健康告知".equals(cancellationInfo.getReasonRemark())) {
                        throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B90001.getValue(),
                                ErrorBisCodeEnum.ERR_B90001.getKey());
                    }
                } else {
                    if (!"签证拒签".equals(cancellationInfo.getReasonRemark())) {
                        throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B90002.getValue(),
                                ErrorBisCodeEnum.ERR_B90002.getKey());
                    }
                }
            }
        }
    }

    /**
     * 获取实缴保费 当期保费 剩余保费 未收保费 当期保费起期 当期保费止期
     *
     * @param request              请求报文
     * @param policy               保单信息
     * @param refundCalculateObject 退保保费试算参数
     * @param installmentOrderList 分期订单据信息
     */
    private void getPayFeeInfo(StanderRequest request,
                               PolicyDTO policy,
                               RefundCalculateObjectDTO refundCalculateObject,
                               List<ApisBusiChannelInstallmentOrder> installmentOrderList) throws ApisBusinessException {
        // 剩余保费 当期保费 已缴保费 未收保费 当期保费起期 当期保费止期
        Double residualPremium = 0D, currentPremium = 0D, realPremium = 0D, unpaidPremium = 0D;
        // All amounts start at 0 and the plan dates at null; single-payment policies keep these
        // defaults except realPremium, and sagesPremiumCalculation reads null plan dates as having
        // no current period.
        Date planStartDate = null, planEndDate = null;

        Integer payTimes = policy.getMain().getPayTimes();

        //获取退保日期
        Date cancelDate = request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().getCancelDate();

        // 未作分期
        if (payTimes <= 1) {
            // 实缴保费即保单总保费
            realPremium = policy.getMain().getSumPremium();
        } else {
            // The same jFeeFlag rule as in checkPolicyStatus, keyed by the header user code; it
            // throws before any installment is summed.
            String jFeeFlag = refundCalculateObject.getJFeeFlag();
            String userCode = request.getHeader().getUserCode();

            ApisChannelConfigs selfHelpPlatform = dataCompletionUtil
                    .getConfig(userCode, "self_help_platform");
            boolean isSelfHelpPlatform = ObjectUtil.isNotEmpty(selfHelpPlatform);
            if("1".equals(jFeeFlag) && !isSelfHelpPlatform) {
                log.error("暂不支持此类业务退保！");
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10485.getValue(),
                        ChannelErrorCodeEnum.ERR_C10485.getKey());
            }

            //遍历分期信息，判断分期支付状态
            for (ApisBusiChannelInstallmentOrder order : installmentOrderList) {
                // 支付时间不为空且支付状态为空或成功则为已缴保费
                if (ObjectUtil.isNotEmpty(order.getPayTime())
                        && (StringUtils.isBlank(order.getPayStatus()) || "SUCCESS".equals(order.getPayStatus()))) {
                    // Example: three paid installments of 100 with the cancel date inside the
                    // second give realPremium 300, currentPremium 100 (second) and residualPremium
                    // 100 (third); the first, already ended, counts only toward realPremium.
                    realPremium += order.getCurrentPremium().doubleValue();
                    //日期Date和LocalDate转换
                    Date orderStartDate = Date.from(order.getStartDate().toInstant(ZoneOffset.of("+8")));
                    Date orderEndDate = Date.from(order.getEndDate().toInstant(ZoneOffset.of("+8")));
                    // 若退保日期-当期保费起期大于零，且当期保费止期-退保日期大于零则该期为当期保费
                    if (orderStartDate.getTime() < cancelDate.getTime() && orderEndDate.getTime() > cancelDate.getTime()) {
                        // The bounds are strict, so a cancel date exactly on an installment's
                        // start goes to residual, not current. If several paid periods contain the
                        // cancel date, the last one in list order wins.
                        currentPremium = order.getCurrentPremium().doubleValue();
                        planStartDate = orderStartDate;
                        planEndDate = orderEndDate;
                    } else if (orderStartDate.getTime() >= cancelDate.getTime()) {
                        // 若退保日期-当期保费起期小于等于零，则该期为剩余保费
                        residualPremium += order.getCurrentPremium().doubleValue();
                    }
                } else {
                    // 未支付的保费为未收保费
                    unpaidPremium = unpaidPremium + order.getCurrentPremium().doubleValue();
                }
            }
            // P类型退保不允许退当期，校验如果当期保费不为0，则提示P类退保不允许退当期
            if (currentPremium > 0D && CANCEL_FLAG_P.equals(request.getRefundCalculateServiceRequest().getRequestBody().getCancellationInfo().getCancelFlag())) {
                // Flag P is refused when a paid period spans the cancel date; an absent flag has
                // already been defaulted to A by requestDataCompletion.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10450.getValue(),
                        ChannelErrorCodeEnum.ERR_C10450.getKey());
            }
        }
        // The results are written into the calculation object rather than returned;
        // sagesPremiumCalculation and noSagesPremiumCalculation read them back.
        refundCalculateObject.setRealPremium(realPremium);
        refundCalculateObject.setUnpaidPremium(unpaidPremium);
        refundCalculateObject.setCurrentPremium(currentPremium);
        refundCalculateObject.setResidualPremium(residualPremium);
        refundCalculateObject.setPlanStartDate(planStartDate);
        refundCalculateObject.setPlanEndDate(planEndDate);
    }

    /**
     * 获取保单分期订单数据
     *
     * @param policyDTO 保单信息
     * @return 保单分期信息
     */
    private List<ApisBusiChannelInstallmentOrder> getInstallmentOrder(PolicyDTO policyDTO) throws ApisBusinessException {
        // The query filters on policy number and the deleted flag with no ordering, and
        // getPayFeeInfo and cancelDateProcess iterate the rows in the order returned.
        QueryWrapper<ApisBusiChannelInstallmentOrder> queryWrapper = new QueryWrapper();
        queryWrapper.eq("policy_no", policyDTO.getMain().getPolicyNo());
        queryWrapper.eq("deleted", ApisBusiChannelInstallmentOrder.DELETE_FLAG_FALSE);
        List<ApisBusiChannelInstallmentOrder> list = apisBusiChannelInstallmentOrderService.list(queryWrapper);
        // An installment policy with no non-deleted installment rows is rejected with ERR_B11002.
        if (ObjectUtil.isEmpty(list)) {
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B11002.getValue(), ErrorBisCodeEnum.ERR_B11002.getKey());
        }
        return list;
    }

    /**
     * 原子服务请求补齐
     *
     * @param request              请求报文
     * @param policyDTO            保单信息
     * @param installmentOrderList 分期信息
     */
    private void requestDataCompletion(StanderRequest request, PolicyDTO policyDTO,
                                       List<ApisBusiChannelInstallmentOrder> installmentOrderList) {
        // Sets defaults for the cancellation info and the cancel date on the request body; it runs
        // after validateRequest, so validation sees the caller's raw values, not these defaults.
        RefundCalculateServiceRequestDTO requestBody = request.getRefundCalculateServiceRequest().getRequestBody();
        // A missing cancellation block is replaced by an empty one, so the later steps can read
        // its flag and type without null checks.
        if (requestBody.getCancellationInfo() == null) {
            requestBody.setCancellationInfo(CancellationInfoDTO.builder().build());
        }
        CancellationInfoDTO cancellationInfo = requestBody.getCancellationInfo();
        //未送取消原因标识时默认为A
        if (ObjectUtil.isEmpty(requestBody.getCancellationInfo().getCancelFlag())) {
            requestBody.getCancellationInfo().setCancelFlag(CANCEL_FLAG_A);
        }
        String userCode = policyDTO.getMain().getOperateCode();
        String rationCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        String classCode = policyDTO.getMain().getClassCode();
        Integer payTimes = policyDTO.getMain().getPayTimes();
        String riskCode = policyDTO.getMain().getRiskCode();

        //判断未生效退保配置
        ApisChannelConfigs cancelEffPolicy = dataCompletionUtil.getConfig(userCode, "cancel_eff_policy",
                rationCode);
        // isAll stays true when the config exists without a value, so such a config forces a full
        // refund whatever the date.
        boolean isAll = true;
        if (ObjectUtil.isNotEmpty(cancelEffPolicy) && ObjectUtil.isNotEmpty(cancelEffPolicy.getConfigValue())) {
            //配置存在且有值时为宽限天数，退保日期未超出宽限期则全额退
            int graceDay = Integer.valueOf(cancelEffPolicy.getConfigValue());
            // Example: with a grace value of 10, the grace date is the policy start plus 10
            // calendar days; a cancel date before it keeps isAll true and the type becomes "1",
            // while on or after it the caller's type or the default "0" applies.
            Date graceDate = new Date(policyDTO.getMain().getStartDate().getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(graceDate);
            calendar.add(Calendar.DATE, graceDay);
            graceDate = calendar.getTime();
            // getCancelDate applies the same substitution as cancelDateProcess but without the
            // start-date moves, because the final cancel date is written only at the end of this
            // method.
            if (getCancelDate(request, policyDTO).getTime() >= graceDate.getTime()) {
                isAll = false;
                log.warn("命中全额退款");
            }
        }

        // When the grace rule applies, any cancel type sent by the caller is overwritten with the
        // full-refund type.
        if (ObjectUtil.isNotEmpty(cancelEffPolicy) && isAll) {

            requestBody.getCancellationInfo().setCancelType(CANCEL_TYPE_ALL);
        } else if (ObjectUtil.isEmpty(requestBody.getCancellationInfo().getCancelType())) {
            // 默认为正常退款试算
            requestBody.getCancellationInfo().setCancelType(CANCEL_TYPE);
        }

        // For class 07/09 single-payment policies on a self-help channel, the reason remark can
        // switch the type to full refund: one text for risk P070002, another for every other risk.
        // Since this runs after the grace rule, it can only raise the type to full refund, never
        // lower it.
        if (("07".equals(classCode) || "09".equals(classCode))
                && payTimes <= 1) {
            ApisChannelConfigs selfHelpPlatform = dataCompletionUtil.getConfig(
                    request.getHeader().getUserCode(), "self_help_platform");
            if (ObjectUtil.isNotEmpty(selfHelpPlatform)) {
                // 全额退处理
                if ("P070002".equals(riskCode)) {
                    if ("不符合健康告知".equals(cancellationInfo.getReasonRemark())) {
                        requestBody.getCancellationInfo().setCancelType(CANCEL_TYPE_ALL);
                    }
                } else {
                    if ("签证拒签".equals(cancellationInfo.getReasonRemark())) {
                        requestBody.getCancellationInfo().setCancelType(CANCEL_TYPE_ALL);
                    }
                }
            }
        }
        // The adjusted cancel date replaces the request's date; the fee rate, the premium split,
        // the calculation and the response all use this value from here on.
        Date cancelDate = cancelDateProcess(request, policyDTO, installmentOrderList);
        request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().setCancelDate(cancelDate);
    }

    /**
     * 获取退保日期 如果退保日期为空，将截至退保日期设置为系统当前日期
     *
     * @param request
     * @param policyDTO
     * @return
     */
    private Date getCancelDate(StanderRequest request, PolicyDTO policyDTO) {
        // Returns the date the caller sent, or the current time when it is absent; for policies
        // with exactly one payment a sent date is also replaced by the current time unless the
        // operate code has a refund_cancelDate config.
        int payTime = policyDTO.getMain().getPayTimes();
        //取输入的退保日期
        Date cancelDate = request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().getCancelDate();
        if (ObjectUtil.isNotEmpty(cancelDate)) {
            if (payTime == 1) {
                //配置存在使用输入日期不存在使用系统日期
                ApisChannelConfigs refundCancelDate = dataCompletionUtil
                        .getConfig(policyDTO.getMain().getOperateCode(), "refund_cancelDate");
                if (ObjectUtil.isEmpty(refundCancelDate)) {
                    cancelDate = new Date();
                }
            }
        } else {
            cancelDate = new Date();
        }
        return cancelDate;
    }

    /**
     * 处理退保日期，特殊情况对退保日期的处理
     *
     * @param request              请求报文
     * @param policyDTO            保单信息
     * @param installmentOrderList 分期信息
     * @return 处理后的退保日期
     */
    private Date cancelDateProcess(StanderRequest request, PolicyDTO policyDTO,
                                   List<ApisBusiChannelInstallmentOrder> installmentOrderList) {
        // Type and flag are read after requestDataCompletion has filled their defaults, and
        // validation has rejected other non-empty flags, so the flag is A or P here.
        String cancelType = request.getRefundCalculateServiceRequest().getRequestBody().getCancellationInfo().getCancelType();
        String cancelFlag = request.getRefundCalculateServiceRequest().getRequestBody().getCancellationInfo().getCancelFlag();
        int payTime = policyDTO.getMain().getPayTimes();
        Date startDate = policyDTO.getMain().getStartDate();
        Date cancelDate = request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().getCancelDate();
        // First the same substitution as getCancelDate: the current time when no date was sent or,
        // for policies with exactly one payment and no refund_cancelDate config, even when one
        // was.
        if (ObjectUtil.isNotEmpty(cancelDate)) {
            if (payTime == 1) {
                //配置存在使用输入日期不存在使用系统日期
                ApisChannelConfigs refundCancelDate = dataCompletionUtil
                        .getConfig(policyDTO.getMain().getOperateCode(), "refund_cancelDate");
                if (ObjectUtil.isEmpty(refundCancelDate)) {
                    cancelDate = new Date();
                }
            }
        } else {
            cancelDate = new Date();
        }

        //投保人主动申请退保时的特殊处理
        if (CANCEL_FLAG_A.equals(cancelFlag)) {
            //退保试算时，退保日期小于等于起保日期直接返回起保日期
            if (cancelDate.getTime() <= startDate.getTime()) {
                // Only flag A moves the date: to the policy start when the date is on or before it
                // or the type is full refund, and for refund-current to the start of the
                // containing period. Flag P keeps the substituted date.
                return startDate;
            } else if (CANCEL_TYPE_ALL.equals(cancelType)) {
                //按起保日期退款
                return startDate;
            } else if (CANCEL_TYPE_CURRENT.equals(cancelType)) {
                //退保日期大于起保日期后再次处理退当期
                //不分期退当期退保日期=起始日期
                if (payTime <= 1) {
                    return startDate;
                } else {
                    //遍历分期信息退当期，根据退保时间处在哪个分期，退保日期直接设置为该分期起保日期
                    for (ApisBusiChannelInstallmentOrder order : installmentOrderList) {
                        //日期Date和LocalDate转换
                        Date orderStartDate = Date.from(order.getStartDate().toInstant(ZoneOffset.of("+8")));
                        Date orderEndDate = Date.from(order.getEndDate().toInstant(ZoneOffset.of("+8")));
                        // Unlike getPayFeeInfo, the start bound here is inclusive; if no
                        // installment contains the date, the loop ends and the unadjusted date is
                        // returned. Example: a date inside the second period returns that period's
                        // start, so getPayFeeInfo then counts it as residual, and
                        // sagesPremiumCalculation returns the residual without fee.
                        if (orderStartDate.getTime() <= cancelDate.getTime() && orderEndDate.getTime() > cancelDate.getTime()) {
                            return orderStartDate;
                        }
                    }
                }
            }
        }
        return cancelDate;
    }

    /**
     * 校验请求参数
     *
     * @param request
     * @param policyDTO
     * @throws ApisBusinessException
     */
    private void validateRequest(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        //1 校验保单信息
        validatePolicy(request, policyDTO);
        //2 校验退保信息
        validateCancellationInfo(request, policyDTO);
    }

    /**
     * Checks the flag and type combinations on the raw request, before any defaults are applied.
     */
    private void validateCancellationInfo(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        //退保属性校验 分期 不分期走不同校验
        if (ObjectUtil.isNotEmpty(request.getRefundCalculateServiceRequest().getRequestBody().getCancellationInfo())) {
            CancellationInfoDTO cancellationInfo = request.getRefundCalculateServiceRequest()
                    .getRequestBody().getCancellationInfo();
            //校验ZA/P类型退款字段,如果是分期险种但是为空，则报错
            if (ObjectUtil.isEmpty(cancellationInfo.getCancelFlag())) {
                // An empty cancel flag is allowed only for policies with at most one payment;
                // requestDataCompletion later defaults it to A.
                if (policyDTO.getMain().getPayTimes() > 1) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10338.getValue(),
                            ChannelErrorCodeEnum.ERR_C10338.getKey());
                }
                //校验ZA/P字段传入错误
            } else if (!CANCEL_FLAG_A.equals(cancellationInfo.getCancelFlag())
                    && !CANCEL_FLAG_P.equals(cancellationInfo.getCancelFlag())) {
                // A non-empty flag other than A or P is rejected.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10340.getValue(),
                        ChannelErrorCodeEnum.ERR_C10340.getKey());
            }
            if (ObjectUtil.isNotEmpty(cancellationInfo.getCancelType())) {
                //退款类型为退当期和全额时 不支持ZP退保 仅ZA支持
                if ((CANCEL_TYPE_ALL.equals(cancellationInfo.getCancelType())
                        || CANCEL_TYPE_CURRENT.equals(cancellationInfo.getCancelType())) &&
                        CANCEL_FLAG_P.equals(cancellationInfo.getCancelFlag())) {
                    // The full-refund and refund-current types are accepted only with flag A or an
                    // empty flag.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10345.getValue(),
                            ChannelErrorCodeEnum.ERR_C10345.getKey());
                }
                //不分期保单险种退当期
                if (CANCEL_TYPE_CURRENT.equals(cancellationInfo.getCancelType())
                        && policyDTO.getMain().getPayTimes() == 1) {
                    // Refund-current is rejected for a policy with exactly one payment.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10451.getValue(),
                            ChannelErrorCodeEnum.ERR_C10451.getKey());
                }
            }
            //退保信息为空但是分期数大于1
        } else if (policyDTO.getMain().getPayTimes() > 1) {
            // A request with no cancellation block at all is accepted only for policies with at
            // most one payment.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10338.getValue(),
                    ChannelErrorCodeEnum.ERR_C10338.getKey());
        }

    }

    /**
     * 校验判断保单的合法性
     *
     * @param request
     * @param policyDTO 校验保单信息
     * @throws ApisBusinessException
     */
    private void validatePolicy(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        //保单终止日期
        Date endDate = policyDTO.getMain().getEndDate();
        //取输入退保日期
        Date cancelDate = request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().getCancelDate();
        //退保时间大于等于保单终止时间抛异常
        if (ObjectUtil.isNotEmpty(cancelDate) && cancelDate.getTime() >= endDate.getTime()) {
            // A cancel date sent on or after the policy end date is rejected; an absent date
            // passes this check.
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B11001.getValue(), ErrorBisCodeEnum.ERR_B11001.getKey());
        }
    }

    /**
     * 前置步骤 保单详情确认
     *
     * @param request 请求报文
     * @return 保单信息
     * @throws ApisBusinessException
     */
    private PolicyDTO policyDetailConfirm(StanderRequest request) throws ApisBusinessException {
        //这里保底请求体中包含保单号
        if (ObjectUtil.isEmpty(request.getRefundCalculateServiceRequest().getRequestBody())
                || ObjectUtil.isEmpty(request.getRefundCalculateServiceRequest().getRequestBody().getPolicy())
                || ObjectUtil.isEmpty(request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().getPolicyRef())) {
            // The error text's "##" placeholder is replaced with the label of the missing field.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                    .replace("##", "【保单号】"), ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        String userCode = request.getHeader().getUserCode();
        // Builds a policy-detail sub-request with the policy number and the header user code as
        // operate code, attaches it to the same StanderRequest, and runs it through the business
        // service under the policyDetail name.
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
        String policyNo = request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().getPolicyRef();
        log.warn("退保保费计算接口》》》保单号：{}", policyNo);
        PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder()
                .policyNo(policyNo)
                .businessNature2("all")
                .operateCode(userCode).build();
        policyDetailServiceRequest.setRequestBody(policyDetailRequestDTO);
        policyDetailServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        //保单详情
        StanderResponse standerResponse = apisBusinessService.execute(
                "policyDetail", request);

        //校验保单详情接口返回
        BaseApisParamUtil.verificationResponse(standerResponse, POLICY_DETAIL_SERVICE_RESPONSE);
        PolicyDetailResponse policyDetailResponse = standerResponse.getPolicyDetailResponse();
        String appCode = policyDetailResponse.getResponseHead().getAppCode();
        String appMessage = policyDetailResponse.getResponseHead().getAppMessage();
        //判断保单响应是否有误
        if (1 != policyDetailResponse.getResponseHead().getStatus()
                || ObjectUtil.isEmpty(policyDetailResponse.getResponseBody().getPolicy())
                || ObjectUtil.isEmpty(policyDetailResponse.getResponseBody().getPolicy().getMain())) {
            // A status other than 1, or a body without policy or main, is reported with the
            // downstream response's own message and code.
            throw new ApisBusinessException(appMessage, appCode);
        }
        return policyDetailResponse.getResponseBody().getPolicy();
    }

    /**
     * 退保保费计算
     *
     * @param request 标准请求
     * @return 退保保费计算响应
     * @throws ApisBusinessException
     */
    public RefundCalculateServiceResponse refundCalculate(StanderRequest request) throws ApisBusinessException {
        // Works only from the calculation object and the adjusted request fields written by
        // dataCompletion; policies with at most one payment take the single-payment path, the rest
        // the installment path.
        int payTimes = request.getRefundCalculateServiceRequest().getRequestBody()
                .getRefundCalculateObject().getPayTimes();

        String policyNo = request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().getPolicyRef();
        Date cancelDate = request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().getCancelDate();

        // On the single-payment path only refundPremium is set, leaving installRefundPremium null,
        // which beforeReturn treats as absent.
        RefundCalculateServiceResponse refundCalculateResponse = RefundCalculateServiceResponse.builder().build();
        RefundCalculateServiceResponseDTO refundCalculate = RefundCalculateServiceResponseDTO.builder().build();

        //不分期
        double refundPremium;
        // refundPremium keeps the unrounded double, so the negative check below tests the raw
        // formula result rather than the rounded amount.
        if (payTimes <= 1) {
            // 退款计算逻辑
            refundPremium = noSagesPremiumCalculation(request);
            refundCalculate.setRefundPremium(new BigDecimal(refundPremium).setScale(2, BigDecimal.ROUND_HALF_UP));
        } else {
            // 分期退款计算逻辑
            refundPremium = sagesPremiumCalculation(request);
            // Installment policies return two amounts: installRefundPremium is the refund from
            // paid premium, and refundPremium adds the unpaid premium. Example: 250.00 from paid
            // periods and 300 unpaid give installRefundPremium 250.00 and refundPremium 550.00.
            refundCalculate.setInstallRefundPremium(new BigDecimal(refundPremium).setScale(2, BigDecimal.ROUND_HALF_UP));
            double unpaidPremium = request.getRefundCalculateServiceRequest().getRequestBody()
                    .getRefundCalculateObject().getUnpaidPremium();
            refundCalculate.setRefundPremium(refundCalculate.getInstallRefundPremium()
                    .add(new BigDecimal(unpaidPremium)).setScale(2, BigDecimal.ROUND_HALF_UP));
        }

        //如果退款金额小于0抛错
        if (refundPremium < 0) {
            //退保试算失败
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10197.getValue(),
                    ChannelErrorCodeEnum.ERR_C10197.getKey());
        }
        //为退款影响因子赋值
        refundCalculate.setPolicyRef(policyNo);
        // This is the adjusted cancel date written by requestDataCompletion, so it can differ from
        // the date the caller sent.
        refundCalculate.setCancelDate(cancelDate);

        //封装响应返回退保金额
        refundCalculateResponse.setResponseBody(refundCalculate);
        return refundCalculateResponse;
    }

    /**
     * 获取手续费率
     *
     * @param policy 保单信息
     * @return 手续费率
     */
    private Double getFeeRate(StanderRequest request, PolicyDTO policy) {
        // Picks the rate in priority order: a cancel on or before the start gives 0, then a
        // REFUND_WITHOUT_CHARGE config gives 0, then a REFUND_CHARGE_RATE config value, then the
        // class and risk defaults. Both configs are keyed by operate code and the first item's
        // goods code.
        Date startDate = policy.getMain().getStartDate();
        String riskCode = policy.getMain().getRiskCode();
        String userCode = policy.getMain().getOperateCode();
        String rationCode = policy.getCoverage().getItemList().get(0).getGoodsCode();

        //获取退保日期
        Date cancelDate = request.getRefundCalculateServiceRequest().getRequestBody().getPolicy().getCancelDate();
        //退保日期小于等于起保日期为全额退款，手续费率为0
        if (cancelDate.getTime() <= startDate.getTime()) {
            return NO_FEE_RATE;
        }
        double feeRate = 0D;

        //1.查询不收取手续费配置
        ApisChannelConfigs refundWithoutCharge = new ApisChannelConfigs();
        refundWithoutCharge.setUserCode(userCode);
        refundWithoutCharge.setRationCode(rationCode);
        refundWithoutCharge.setConfigCode("REFUND_WITHOUT_CHARGE");
        refundWithoutCharge.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        refundWithoutCharge = apisChannelConfigsService.getChannelConfig(refundWithoutCharge);
        if (ObjectUtil.isNotEmpty(refundWithoutCharge)) {
            return 0D;
        }

        //2.查询退保手续费率配置
        ApisChannelConfigs refundChargeRate = new ApisChannelConfigs();
        refundChargeRate.setUserCode(userCode);
        refundChargeRate.setRationCode(rationCode);
        refundChargeRate.setConfigCode("REFUND_CHARGE_RATE");
        refundChargeRate.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        refundChargeRate = apisChannelConfigsService.getChannelConfig(refundChargeRate);

        if (refundChargeRate != null && refundChargeRate.getConfigValue() != null) {
            // The value is used as a fraction in (1 − feeRate); a non-numeric value throws
            // NumberFormatException out of dataCompletion.
            feeRate = Double.parseDouble(refundChargeRate.getConfigValue());
        } else {
            String classCode = policy.getMain().getClassCode();
            // Risk P070008 is kept out of the class 07/09 rate, so it reaches the later branches
            // and gets the 0.25 default.
            boolean isDrivingAccident = "P070008".equals(riskCode);
            boolean isAccidentAndHealth = ("07".equals(classCode)
                    || "09".equals(classCode))
                    && !isDrivingAccident;
            if (isAccidentAndHealth) {
                feeRate = OTI_FEE_RATE;
            } else if ("P090001".equals(riskCode)) {
                // P090001 gets 0 only when the class 07/09 branch above has not already matched
                // it.
                feeRate = NO_FEE_RATE;
            } else {
                feeRate = FEE_RATE;
            }
        }
        return feeRate;
    }

    /**
     * 分期退款计算
     *
     * @param request 标准请求
     * @return 退款结果
     */
    public Double sagesPremiumCalculation(StanderRequest request) throws ApisBusinessException {
        // Early exits in order: a cancel on or before the policy start returns all paid premium,
        // no paid premium returns 0, and no current period returns the residual premium without
        // fee.
        Double refundPremium = 0D;

        RefundCalculateObjectDTO refundCalculateObject = request
                .getRefundCalculateServiceRequest()
                .getRequestBody().getRefundCalculateObject();
        CancellationInfoDTO cancellationInfo = request
                .getRefundCalculateServiceRequest()
                .getRequestBody().getCancellationInfo();
        Date cancelDate = request
                .getRefundCalculateServiceRequest()
                .getRequestBody().getPolicy().getCancelDate();

        Date startDate = refundCalculateObject.getStartDate();
        Date planStartDate = refundCalculateObject.getPlanStartDate();
        Date planEndDate = refundCalculateObject.getPlanEndDate();
        Double realPremium = refundCalculateObject.getRealPremium();
        Double currentPremium = refundCalculateObject.getCurrentPremium();
        Double residualPremium = refundCalculateObject.getResidualPremium();
        Double feeRate = refundCalculateObject.getFeeRate();

        //退保日期小于等于起保日期直接全额退
        if (cancelDate.getTime() <= startDate.getTime()) {
            return realPremium;
        } else if (realPremium <= 0) {
            return refundPremium;
        } else if (ObjectUtil.isEmpty(planStartDate) && ObjectUtil.isEmpty(planEndDate)) {
            return residualPremium;
        }

        //ZA类型退保计算
        if (CANCEL_FLAG_A.equals(cancellationInfo.getCancelFlag())) {
            //全额退款
            if (CANCEL_TYPE_ALL.equals(cancellationInfo.getCancelType())) {
                // Flag A: full refund returns all paid premium, refund-current returns the current
                // and later paid periods in full, and any other type prorates the current period
                // with fee and adds the residual. Flag P prorates the same way.
                refundPremium = realPremium;
            } else if (CANCEL_TYPE_CURRENT.equals(cancellationInfo.getCancelType())) {
                // 退当期按当期保费+剩余保费
                refundPremium = currentPremium + residualPremium;
            } else {
                //手续费计算
                refundPremium = sagesStanderCalculate(currentPremium, residualPremium,
                        planStartDate, planEndDate, cancelDate, feeRate);
            }
        } else if (CANCEL_FLAG_P.equals(cancellationInfo.getCancelFlag())) {
            //P类型退款
            refundPremium = sagesStanderCalculate(currentPremium, residualPremium,
                    planStartDate, planEndDate, cancelDate, feeRate);
        }
        // A flag other than A or P leaves the result at its initial 0.
        return refundPremium;
    }

    /**
     * 不分期退款
     *
     * @param request 标准请求
     * @return 退款结果
     */
    public Double noSagesPremiumCalculation(StanderRequest request) throws ApisBusinessException {
        // Single-payment refund from realPremium, which getPayFeeInfo set to the policy's sum
        // premium.
        Double refundPremium = 0D;
        RefundCalculateObjectDTO refundCalculateObject = request
                .getRefundCalculateServiceRequest()
                .getRequestBody().getRefundCalculateObject();
        CancellationInfoDTO cancellationInfo = request
                .getRefundCalculateServiceRequest()
                .getRequestBody().getCancellationInfo();
        Date cancelDate = request
                .getRefundCalculateServiceRequest()
                .getRequestBody().getPolicy().getCancelDate();
        String riskCode = refundCalculateObject.getRiskCode();

        Date startDate = refundCalculateObject.getStartDate();
        Date endDate = refundCalculateObject.getEndDate();
        Double realPremium = refundCalculateObject.getRealPremium();
        Double feeRate = refundCalculateObject.getFeeRate();

        // Zero or negative paid premium gives no refund, and this is checked before the
        // full-refund type.
        if (realPremium <= 0) {
            return refundPremium;
        }
        //退款类型为全额退
        if (CANCEL_TYPE_ALL.equals(cancellationInfo.getCancelType())) {
            // A full refund returns the paid premium directly and skips the value-added-service
            // deduction below.
            return realPremium;
        }
        //区分险种对待不同的计算方式
        if (Arrays.asList(BusinessConstants.NO_SAGES_RISK_CODE).contains(riskCode)) {
            // Risks listed in BusinessConstants.NO_SAGES_RISK_CODE are prorated by days without
            // the fee rate.
            refundPremium = noSagesStanderCalculate(realPremium, startDate, endDate, cancelDate);
        } else if ("P070006".equals(riskCode) ||
                "P070004".equals(riskCode)) {
            // P070006 and P070004 use the remaining-day table in travelCalculate and ignore the
            // fee rate.
            refundPremium = travelCalculate(realPremium, cancelDate, endDate);
        } else if ("P070002".equals(riskCode) ||
                "P070005".equals(riskCode)) {
            refundPremium = noSagesStanderCalculate(realPremium, startDate, endDate, cancelDate, feeRate);
        } else {
            // Every other risk, including P070002 and P070005, is prorated by days with the fee
            // rate.
            refundPremium = noSagesStanderCalculate(realPremium, startDate, endDate, cancelDate, feeRate);
        }
        //判断退保日期是否小于等于起保日期（退保试算）
        //退保日期小于等于起保日期直接返回实缴保费
        if(cancelDate.getTime() <= startDate.getTime()){
            // A cancel date on or before the start overrides the formula with the full paid
            // premium, but unlike the full-refund type it still passes through the value-added
            // deduction.
            refundPremium = realPremium;
        }
        // Subtracts configured value-added-service charges from the result, flooring it at 0.
        refundPremium = valueAddTypehandl(request, refundPremium, realPremium);
        return refundPremium;
    }

    /**
     * 旅游险退款
     *
     * @param realPremium 实缴保费
     * @param cancelDate  退保日期
     * @param endDate     结束日期
     * @return 退款金额
     */
    private static Double travelCalculate(double realPremium, Date cancelDate, Date endDate) {
        // Remaining days from the cancel date to the end date, truncated. Example: 275.6 days
        // gives 275, which falls in the 270 band and refunds 50%; under 180 days nothing is
        // refunded.
        int days = betweenDays(cancelDate, endDate, false);
        double refundPremium;
        if (days >= 300) {
            refundPremium = realPremium * 0.6D;
        } else if (days >= 270) {
            refundPremium = realPremium * 0.5D;
        } else if (days >= 240) {
            refundPremium = realPremium * 0.4D;
        } else if (days >= 210) {
            refundPremium = realPremium * 0.3D;
        } else if (days >= 180) {
            refundPremium = realPremium * 0.25D;
        } else {
            refundPremium = 0D;
        }
        return refundPremium;
    }

    /**
     * 根据退保日期计算退款结果（向上取值）
     *
     * @param premium   实缴保费
     * @param startDate 起保日期
     * @param endDate   结束日期
     * @param cancelDate    退保日期
     * @return 退款金额
     */
    public static Double noSagesStanderCalculate(double premium, Date startDate, Date endDate, Date cancelDate,
                                                 double feeRate) {
        double days = betweenDays(startDate, endDate, true);
        double pastDay = betweenDays(startDate, cancelDate, true);
        // Example: premium 1,000, a 365-day term, cancel after 100.3 days (ceiled to 101), fee
        // 0.25: 1000 × (1 − 101/365) × 0.75 ≈ 542.47. Because both day counts are ceiled, a part
        // of a day counts as a full used day.
        return premium * (1 - pastDay / days) * (1 - feeRate);
    }

    /**
     * Same day-based proration, without any fee.
     */
    public static Double noSagesStanderCalculate(double premium, Date startDate, Date endDate, Date cancelDate) {
        double days = betweenDays(startDate, endDate, true);
        double pastDay = betweenDays(startDate, cancelDate, true);
        return premium * (1 - pastDay / days);
    }

    /**
     * 根据起止日期和退款占比计算退款结果（向上取值）
     * 分期退款
     *
     * @param premium        保费
     * @param residualPremium 剩余保费
     * @param startDate      起保日期
     * @param endDate        结束日期
     * @param cancelDate         退保日期
     * @param feeRate        手续费率
     * @return 退款金额
     */
    public static Double sagesStanderCalculate(double premium, double residualPremium, Date startDate, Date endDate,
                                                 Date cancelDate, double feeRate) {
        double days = betweenDays(startDate, endDate, true);
        double pastDay = betweenDays(startDate, cancelDate, true);
        // Example: current period premium 100 over 30 days, 10 days used, fee 0.25, residual 200:
        // 100 × (1 − 10/30) × 0.75 + 200 = 250. The residual premium is added in full with no fee.
        return premium * (1 - pastDay / days) * (1 - feeRate) + residualPremium;
    }

    /**
     * 宠物险退款
     *
     * @param premium  实缴保费
     * @param cancelDate   退保日期
     * @param endDate  结束日期
     * @return 退款金额
     */
    public static Double petCalculate(double premium, Date cancelDate, Date endDate) {
        // One minute is added to the end date before Hutool's betweenMonth counts months from the
        // cancel date; a count of 1 to 12 selects a fraction below, and anything else, including
        // 0, refunds nothing.
        endDate = DateUtil.offset(endDate, DateField.MINUTE, 1);
        int month = (int) DateUtil.betweenMonth(cancelDate, endDate, false);
        double refundPremium;
        // The fraction rises 10% per month up to 8 months and 5% per month after that, reaching
        // the full premium at 12.
        switch (month) {
            case 1:
                refundPremium = premium * 0.1D;
                break;
            case 2:
                refundPremium = premium * 0.2D;
                break;
            case 3:
                refundPremium = premium * 0.3D;
                break;
            case 4:
                refundPremium = premium * 0.4D;
                break;
            case 5:
                refundPremium = premium * 0.5D;
                break;
            case 6:
                refundPremium = premium * 0.6D;
                break;
            case 7:
                refundPremium = premium * 0.7D;
                break;
            case 8:
                refundPremium = premium * 0.8D;
                break;
            case 9:
                refundPremium = premium * 0.85D;
                break;
            case 10:
                refundPremium = premium * 0.9D;
                break;
            case 11:
                refundPremium = premium * 0.95D;
                break;
            case 12:
                refundPremium = premium * 1D;
                break;
            default:
                refundPremium = 0D;
        }
        return refundPremium;
    }

    /**
     * 按天计算日期相差天数
     *
     * @param startDate 起始时间
     * @param endDate   结束时间
     * @param isCeil    是否向上取天
     * @return 日期相差天数
     */
    public static int betweenDays(Date startDate, Date endDate, boolean isCeil) {
        // Millisecond difference divided by one day's length. Example: 36 hours gives 1.5, which
        // becomes 2 with isCeil and 1 without; −1.5 days gives −1 either way, since ceil and the
        // int cast both move toward zero for negatives.
        double days = (double) (endDate.getTime() - startDate.getTime()) / DateUnit.DAY.getMillis();
        if (isCeil) {
            days = Math.ceil(days);
        }
        return (int) days;
    }

    /**
     * 退保金额查询确认接口
     *
     * @param response  标准响应
     * @param policyDTO 保单信息
     */
    private void refundQueryConfirm(RefundCalculateServiceResponseDTO response, PolicyDTO policyDTO) {
        // Queries the core insurance API by policy number and copies pay way, flag and remark onto
        // the response body when a body comes back.
        PolicyRefundConfirmQueryRequest policyRefundQueryRequest = new PolicyRefundConfirmQueryRequest();
        policyRefundQueryRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        PolicyRefundQueryRequestBodyDTO bodyDTO = PolicyRefundQueryRequestBodyDTO.builder().build();
        bodyDTO.setPolicyNo(policyDTO.getMain().getPolicyNo());
        policyRefundQueryRequest.setRefundQueryBody(bodyDTO);
        try {
            RefundConfirmQueryResponseVo responseVo = coreInsureApi.refundQueryConfirm(policyRefundQueryRequest);
            if (ObjectUtil.isNotEmpty(responseVo) && ObjectUtil.isNotEmpty(responseVo.getResponseBody())) {
                response.setPayWay(responseVo.getResponseBody().getPayWay());
                response.setFlag(responseVo.getResponseBody().getFlag());
                response.setRemark(responseVo.getResponseBody().getRemark());
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the calculation response is still returned,
            // only without the refund-route fields.
            log.error("退保计算{}调用收付原路退款查询确认接口报错：", policyDTO.getMain().getPolicyNo(), e);
        }
    }

    private double valueAddTypehandl(StanderRequest request, Double refundPremium,
                                     Double realPremium) throws ApisBusinessException {
        // Ensures a policy detail sits on the request body: first from the request's top-level
        // policy detail, otherwise by fetching it again; in this handler's own flow dataCompletion
        // has already set it.
        if (request
                .getRefundCalculateServiceRequest()
                .getRequestBody().getPolicyDetail() == null) {
            if (request.getPolicyDetail() != null) {
                request.getRefundCalculateServiceRequest()
                        .getRequestBody().setPolicyDetail(request.getPolicyDetail());
            } else {
                // The refetch uses the policyRef from the request body and replaces the request's
                // policy-detail sub-request.
                PolicyDTO policyDTO = policyDetailConfirm(request);
                request.getRefundCalculateServiceRequest()
                        .getRequestBody().setPolicyDetail(policyDTO);
            }
        }

        List<ItemMainDTO> itemMainDTOS = request
                .getRefundCalculateServiceRequest()
                .getRequestBody().getPolicyDetail().getCoverage().getItemList();
        String riskCode = request.getRefundCalculateServiceRequest()
                .getRequestBody().getPolicyDetail().getMain().getRiskCode();
        // 险种对应的增值服务类型配置
        List<ApisChannelConfigs> configs = getValueAddTypeConfig(riskCode);
        // A risk without any value-added config gets the refund unchanged.
        if (configs == null || configs.size() == 0) {
            return refundPremium;
        }
        try {
            if (ObjectUtils.isNotEmpty(itemMainDTOS) && itemMainDTOS.size() > 0) {
                // Only items with flag "1" and a non-blank type list take part; the list is split
                // on commas and each type is compared with every config row's ration code.
                for (ItemMainDTO itemMainDTO : itemMainDTOS) {
                    String valueAddServiceFlag = itemMainDTO.getValueAddServiceFlag();
                    String valueaddType = itemMainDTO.getValueaddType();
                    //是否有增值服务
                    if (StringUtils.isNotBlank(valueAddServiceFlag) && "1".equals(valueAddServiceFlag)) {
                        if (StringUtils.isNotBlank(valueaddType)) {
                            // 获取增值服务类型明细
                            String[] valueaddTypeArr = valueaddType.split(",");
                            for (String valueaddTypeSub : valueaddTypeArr) {
                                for (ApisChannelConfigs config : configs) {
                                    // 如果存在退款需要扣减的数据则进行对应计算(百分比计算)
                                    if (valueaddTypeSub.equals(config.getRationCode())) {
                                        log.warn("增值服务类型{}匹配,退保额外扣费 {}", valueaddTypeSub, Double.valueOf(config.getConfigValue()) * 100 + "%");
                                        // Example: refund 500, real premium 1,000 and one match
                                        // with config value 0.05 give 500 − 50 = 450; two matching
                                        // types at 0.05 give 400. A type repeated in the list or
                                        // on several items deducts again each time.
                                        refundPremium = refundPremium - (realPremium * Double.valueOf(config.getConfigValue()));
                                        // The floor at 0 is applied after each deduction, so the
                                        // result never goes below 0.
                                        if (refundPremium < 0) {
                                            // 小于0则按0处理
                                            refundPremium = 0D;
                                        }
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric config value ends the loop; deductions applied before it are kept and
            // returned.
            log.error("退保计算增值服务配置错误,请检查", e);
        }

        return refundPremium;
    }

    /**
     * Reads the switch row by config code alone; no row yields "0", otherwise the stored value is
     * returned as is.
     */
    public String getWeChatOffCode() {
        // 查询微信退保开关配置
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", WECHAT_OFF_CODE);
        ApisChannelConfigs configs = apisChannelConfigsMapper.selectOne(queryWrapper);
        if (configs == null) {
            return "0";
        }
        return configs.getConfigValue();
    }

    /**
     * Returns every non-deleted value-added config row for the risk; an empty list means no
     * deductions.
     */
    public List<ApisChannelConfigs> getValueAddTypeConfig(String riskCode) {
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", VALUE_ADD_TYPE_CONFIG);
        queryWrapper.eq("deleted", ApisChannelConfigs.DELETE_FLAG_FALSE);
        // The risk code is matched against the value_type column, and the rows' ration codes hold
        // the value-added service types.
        queryWrapper.eq("value_type", riskCode);
        List<ApisChannelConfigs> configs = apisChannelConfigsMapper.selectList(queryWrapper);

        return configs;
    }
}
