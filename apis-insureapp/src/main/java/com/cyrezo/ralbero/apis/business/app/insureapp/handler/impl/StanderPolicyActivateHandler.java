/*
 * Checks a policy activation request against the stored channel order, forwards it to the core
 * insurance API, and then records the activation locally. dataCompletion loads the order whose
 * policy_no equals the request's BusinessNo and runs a fixed sequence of checks: required field,
 * payment method, caller ownership, premium, pay-time format, order status, channel configs and
 * pay time against start date. Any failed check throws before anything else runs. execute passes
 * the request to CoreInsureApi and verifies the reply. beforeReturn reads the business number from
 * that reply, marks the order activated, and updates the first installment row when the creator's
 * channel has the fee flag.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PolicyActivateRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiReqmsgLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import ralbero.utils.data.DateUtils;

public class StanderPolicyActivateHandler implements BusinessHandler {

    private static Logger log = LoggerFactory.getLogger(StanderPolicyActivateHandler.class);
    //查询查询只能查询本人提交保单
    private static String POLICY_QUERY_RANGE = "policy_query_range";

    /**
     * Config code. When the caller has no such config, the pay time may not be later than the
     * policy start date.
     */
    private static String BACK_SIGN = "backSign";

    /**
     * Config code looked up for the order's creator in beforeReturn. Any undeleted row is enough
     * and its value is not read.
     */
    private static String JFEE_FLAG = "channel_jfeeFlag";

    /**
     * Statuses for which activation is refused with ERR_C10164. An empty status is refused the
     * same way.
     */
    private static String[] EXCETPTION_POLICY_STATUS = {"00", "01", "02", "03"};

    /**
     * beforeReturn writes this status after a successful activation, and dataCompletion rejects
     * orders already in it with ERR_C10157. A second activation of the same policy therefore
     * fails.
     */
    private static String WORKED_POLICY_STATUS = "04";

    /**
     * Only in this status, with pay type "1", is the BUSINESS_SOURCE config consulted.
     */
    private static String WAITING_POLICY_STATUS = "05";

    private static String JFEE_FLAG_1 = "1";

    private static String JFEE_PROCESS_SORT_1 = "1";

    private static String BUSINESS_SOURCE = "BUSINESS_SOURCE";

    /**
     * Key passed to BaseApisParamUtil.verificationResponse when checking the core API reply.
     */
    private static String POLICYACTIVATE_RESPONSE = "policyActivateResponse";

    @Autowired
    private CoreInsureApi coreInsureApi;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    StanderPolicyDetailHandler standerPolicyDetailHandler;

    @Autowired
    ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;

    @Autowired
    ApisBusinessService apisBusinessService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiReqmsgLogMapper apisBusiReqmsgLogMapper;

    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        Map<Integer, Object> resultMap = new HashMap<>();
        // 1 数据补全
        String[] refundCalculateArray = {"BusinessNo"};
        Object[] refundCalculateEnumArray = {ErrorNullValueCodeEnum.ERR_N90003};
        PolicyActivateRequestDTO requestBody = request.getPolicyActivateServiceRequest().getRequestBody();
        dataCompletionUtil.checkNotNull(requestBody, refundCalculateArray, refundCalculateEnumArray, resultMap);
        // Any entry left in resultMap by checkNotNull counts as a failure. The reported error is
        // the enum stored under key 1.
        if (resultMap.size() > 0) {
            ErrorNullValueCodeEnum errorNullValueCodeEnum = DataCompletionUtil.castToClass(ErrorNullValueCodeEnum.class, resultMap.get(1));
            log.error("\n保单激活接口必传参数为空：{}", errorNullValueCodeEnum.getValue());
            throw ApisDataCompletionException.builder().errorCode(errorNullValueCodeEnum.getKey()).message(errorNullValueCodeEnum.getValue()).build();
        }
        //支付时间
        Date payTime = request.getPolicyActivateServiceRequest().getRequestBody().getPayTime();
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        // The order is keyed by policy_no, not by any order number. Any exception from selectOne,
        // such as more than one matching row, becomes ERR_C10006.
        queryWrapper.eq("policy_no", requestBody.getBusinessNo());
        ApisBusiChannelOrder order;
        try {
            order = apisBusiChannelOrderMapper.selectOne(queryWrapper);
        } catch (Exception e) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
        if (ObjectUtil.isEmpty(order)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10162.getValue(), ChannelErrorCodeEnum.ERR_C10162.getKey());
        }

        //JDPayTrade需要payApplyNo
        if (StringUtils.isNotEmpty(requestBody.getPaymentMethod()) && "1".equals(order.getPayType())) {
            String paymentMethod = dataCompletionUtil.convertCode("paymentMethod_1", requestBody.getPaymentMethod());
            if (StringUtils.isEmpty(paymentMethod)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10117.getValue(), ChannelErrorCodeEnum.ERR_C10117.getKey());
            }
            if (paymentMethod.equals("JDPayTrade") && StringUtils.isEmpty(requestBody.getPayApplyNo())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10671.getValue(), ChannelErrorCodeEnum.ERR_C10671.getKey());
            }
        }

        String userCode = request.getHeader().getUserCode();
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setUserCode(userCode);
        apisChannelConfigs.setConfigCode(this.POLICY_QUERY_RANGE);
        ApisChannelConfigs channelConfig = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        // Without a POLICY_QUERY_RANGE config, the caller's userCode must equal the order's
        // creator. With the config present, any caller passes this check.
        if (channelConfig == null && !request.getHeader().getUserCode().equals(order.getCreator()) ) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10156.getValue(), ChannelErrorCodeEnum.ERR_C10156.getKey());
        }

        ApisBusiChannelInstallmentOrder validatorInstallmentOrder = new ApisBusiChannelInstallmentOrder();
        validatorInstallmentOrder.setPolicyNo(requestBody.getBusinessNo());
        validatorInstallmentOrder.setCurrentPayNo(1);
        QueryWrapper qw = new QueryWrapper(validatorInstallmentOrder);
        ApisBusiChannelInstallmentOrder busiValidtorChannelInstallmentOrder = apisBusiChannelInstallmentOrderService.getOne(qw);
        // Expected premium is the first installment's currentPremium when that row and value
        // exist, otherwise the order premium. Example: order premium 1200 and installment 1
        // premium 100. Pay type "0" accepts 100 or 1200, while any other pay type accepts only
        // 100.
        BigDecimal vaildPremium = ObjectUtil.isNotEmpty(busiValidtorChannelInstallmentOrder) && ObjectUtil.isNotEmpty(busiValidtorChannelInstallmentOrder.getCurrentPremium()) ? busiValidtorChannelInstallmentOrder.getCurrentPremium() : order.getPremium();
        if ("0".equals(order.getPayType())) {
            if (requestBody.getPremium().compareTo(vaildPremium) != 0 && requestBody.getPremium().compareTo(order.getPremium()) != 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10101.getValue(), ChannelErrorCodeEnum.ERR_C10101.getKey());
            }
        } else {  //分期的逻辑首期金额
            if (requestBody.getPremium().compareTo(vaildPremium) != 0) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10101.getValue(), ChannelErrorCodeEnum.ERR_C10101.getKey());
            }
        }
        // This check comes after the equality checks, so an order whose stored premium is zero or
        // negative still fails here with ERR_C10161.
        if (BigDecimal.ZERO.compareTo(requestBody.getPremium()) >= 0) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10161.getValue(), ChannelErrorCodeEnum.ERR_C10161.getKey());
        }

        // payTime is formatted as yyyyMMddHHmmss and matched against GeneralRegxs.DateFormat. The
        // error message fills its two "##" placeholders with the field name and the pattern.
        if (!DateUtils.dateToStr(payTime, "yyyyMMddHHmmss").matches(GeneralRegxs.DateFormat)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "payTime").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
        }

        String policyStatus = order.getStatus();
        if (StrUtil.isEmpty(policyStatus) || Arrays.asList(EXCETPTION_POLICY_STATUS).contains(policyStatus)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10164.getValue(), ChannelErrorCodeEnum.ERR_C10164.getKey());
        }
        // Pay type doubles as the fee-first flag. An empty value is reported with the same code as
        // a missing order.
        String jfeeFlag = order.getPayType();
        log.warn("{}保单生效的是否见费标识：{}", order.getPolicyNo(), order.getPayType());
        if (StrUtil.isEmpty(jfeeFlag)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10162.getValue(), ChannelErrorCodeEnum.ERR_C10162.getKey());
        }
        //1-支持见费出单的渠道
        if (JFEE_FLAG_1.equals(jfeeFlag) && WAITING_POLICY_STATUS.equals(policyStatus)) {
            ApisChannelConfigs businessSourceQuery = new ApisChannelConfigs();
            businessSourceQuery.setUserCode(userCode);
            businessSourceQuery.setConfigCode(BUSINESS_SOURCE);
            ApisChannelConfigs businessSourceConfig = apisChannelConfigsService.getChannelConfig(businessSourceQuery);
            if (ObjectUtil.isNotEmpty(businessSourceConfig)
                    && JFEE_PROCESS_SORT_1.equals(businessSourceConfig.getConfigValue())) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10701.getValue(), ChannelErrorCodeEnum.ERR_C10701.getKey());
            }
        }

        if (WORKED_POLICY_STATUS.equals(policyStatus)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10157.getValue(), ChannelErrorCodeEnum.ERR_C10157.getKey());
        }
        //回执时限校验
        ApisChannelConfigs backSignQuery = new ApisChannelConfigs();
        backSignQuery.setUserCode(userCode);
        backSignQuery.setConfigCode(BACK_SIGN);
        ApisChannelConfigs backSignConfig = apisChannelConfigsService.getChannelConfig(backSignQuery);
        if (BeanUtil.isEmpty(backSignConfig)) {
            // The start date is converted in the system default zone. Because after() is strict, a
            // pay time equal to the start date passes.
            Date startTime = Date.from(order.getStartDate().atZone(ZoneId.systemDefault()).toInstant());
            if (payTime.after(startTime)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10159.getValue(), ChannelErrorCodeEnum.ERR_C10159.getKey());
            }
        }

        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        StanderResponse resp = null;
        try {
            resp = coreInsureApi.policyActivate(request);
            BaseApisParamUtil.verificationResponse(resp, POLICYACTIVATE_RESPONSE);
        } catch (ApisBusinessException e) {
            throw new ApisBusinessException(e.getMessage(), e.getErrorCode());
        }
        return resp;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {


        String businessNo = response.getPolicyActivateResponse().getResponseBody().getBusinessNo();
        UpdateWrapper<ApisBusiChannelOrder> orderUpdateWrapper = new UpdateWrapper<>();
        orderUpdateWrapper.eq("policy_no", businessNo);
        ApisBusiChannelOrder updateEntity = new ApisBusiChannelOrder();
        updateEntity.setStatus(WORKED_POLICY_STATUS);
        DateTime dateTime = DateUtil.date(request.getPolicyActivateServiceRequest().getRequestBody().getPayTime());
        // Pay time from the request is converted in the system default zone. The same value is
        // stored as both pay time and policy time.
        LocalDateTime localDateTime = dateTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        updateEntity.setPayTime(localDateTime);
        updateEntity.setPolicyTime(localDateTime);
        // Updates every order row whose policy_no matches, setting the activated status "04" and
        // the two times.
        apisBusiChannelOrderMapper.update(updateEntity, orderUpdateWrapper);
        // Removes request-message log entries for this business number, passing flag "1".
        apisBusiReqmsgLogMapper.deleteApisBusiReqmsgLog(businessNo, "1");
        ApisBusiChannelInstallmentOrder validatorInstallmentOrder = new ApisBusiChannelInstallmentOrder();
        validatorInstallmentOrder.setPolicyNo(businessNo);
        validatorInstallmentOrder.setCurrentPayNo(1);
        // Same first-installment lookup as in dataCompletion (policy number and currentPayNo 1).
        // With no such row, the method returns without touching installments.
        QueryWrapper qw = new QueryWrapper(validatorInstallmentOrder);
        ApisBusiChannelInstallmentOrder busiValidtorChannelInstallmentOrder = apisBusiChannelInstallmentOrderService.getOne(qw);
        if (ObjectUtil.isNotEmpty(busiValidtorChannelInstallmentOrder)) {
            // Re-reads the order to get its creator and pay type. The config lookup below uses the
            // creator, not the caller in the header.
            ApisBusiChannelOrder channelOrder = apisBusiChannelOrderMapper.findOneByPolicyNo(businessNo);
            QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("deleted", ApisChannelConfigs.DELETE_FLAG_FALSE);
            queryWrapper.eq("user_code", channelOrder.getCreator());
            queryWrapper.eq("config_code", JFEE_FLAG);
            List<ApisChannelConfigs> list = apisChannelConfigsService.list(queryWrapper);
            // The installment row is updated only for pay type "1" and when the creator has at
            // least one undeleted JFEE_FLAG config.
            if ("1".equals(channelOrder.getPayType()) && ObjectUtil.isNotEmpty(list) && list.size() > 0) {
                // The platform serial number from the request becomes the installment's order
                // number. Its pay time is set to the same instant as the order's pay time.
                busiValidtorChannelInstallmentOrder.setOrderNo(request.getPolicyActivateServiceRequest().getRequestBody().getPlatformSerialNumber());
                LocalDateTime localFirstPt = dateTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
                busiValidtorChannelInstallmentOrder.setPayTime(localFirstPt);
                apisBusiChannelInstallmentOrderService.updateById(busiValidtorChannelInstallmentOrder);
            }
        }
        return response;
    }
}
