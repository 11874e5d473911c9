/*
 * Service for endorsement records that builds a filtered query from an example entity. Every
 * populated field of the probe becomes an AND-combined condition, rows whose deleted flag is not
 * "0" are excluded, and the injected mapper returns the matching rows. The inherited MyBatis-Plus
 * CRUD methods are available alongside this lookup.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiCorrectOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 批单信息 服务实现类
 * </p>
 */
@Service
public class ApisBusiCorrectOrderServiceImpl extends ServiceImpl<ApisBusiCorrectOrderMapper, ApisBusiCorrectOrder> implements ApisBusiCorrectOrderService {

    /**
     * Mapper that runs the assembled query; it has the same type as the inherited baseMapper.
     */
    @Autowired
    ApisBusiCorrectOrderMapper apisBusiCorrectOrderMapper;
    @Override
    public List<ApisBusiCorrectOrder> getApisBusiCorrectOrderList(ApisBusiCorrectOrder apisBusiCorrectOrder) {
        // A null probe skips query building entirely and returns null rather than an empty list,
        // so callers must null-check the result.
        if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder)) {
            QueryWrapper<ApisBusiCorrectOrder> queryWrapper = new QueryWrapper<>();
            // String fields use StringUtils.isNotEmpty, so null and "" add no condition, while
            // whitespace-only values are still matched literally.
            if (StringUtils.isNotEmpty(apisBusiCorrectOrder.getBusinessKey())) {
                queryWrapper.eq("business_key", apisBusiCorrectOrder.getBusinessKey());
            }
            if (StringUtils.isNotEmpty(apisBusiCorrectOrder.getPolicyNo())) {
                queryWrapper.eq("policy_no", apisBusiCorrectOrder.getPolicyNo());
            }
            // Channel code is the only substring match: like wraps the value as %value%, so "AB"
            // also matches "XAB1", while every other populated field must match exactly.
            if (StringUtils.isNotEmpty(apisBusiCorrectOrder.getChannelCode())) {
                queryWrapper.like("channel_code", apisBusiCorrectOrder.getChannelCode());
            }
            if (StringUtils.isNotEmpty(apisBusiCorrectOrder.getUserCode())) {
                queryWrapper.eq("user_code", apisBusiCorrectOrder.getUserCode());
            }
            if (StringUtils.isNotEmpty(apisBusiCorrectOrder.getPlanCode())) {
                queryWrapper.eq("plan_code", apisBusiCorrectOrder.getPlanCode());
            }
            if (StringUtils.isNotEmpty(apisBusiCorrectOrder.getEndorseType())) {
                queryWrapper.eq("endorse_type", apisBusiCorrectOrder.getEndorseType());
            }
            if (StringUtils.isNotEmpty(apisBusiCorrectOrder.getStatus())) {
                queryWrapper.eq("status", apisBusiCorrectOrder.getStatus());
            }
            if (StringUtils.isNotEmpty(apisBusiCorrectOrder.getJfeeFlag())) {
                queryWrapper.eq("jfee_flag", apisBusiCorrectOrder.getJfeeFlag());
            }
            // From here on ObjectUtil.isNotEmpty decides, which skips null values and also empty
            // strings or collections, so string fields behave as in the checks above.
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getPayTimes())) {
                queryWrapper.eq("pay_times", apisBusiCorrectOrder.getPayTimes());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getPremium())) {
                // Premium and the refund amounts use exact equality, so the probe value must equal
                // the stored value to match.
                queryWrapper.eq("premium", apisBusiCorrectOrder.getPremium());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getRefundPremium())) {
                queryWrapper.eq("refund_premium", apisBusiCorrectOrder.getRefundPremium());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getInstallRefundPremium())) {
                queryWrapper.eq("install_refund_premium", apisBusiCorrectOrder.getInstallRefundPremium());
            }
            // The cancel date is compared by equality, not as a range, so only rows with exactly
            // this value are found.
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getCancelDate())) {
                queryWrapper.eq("cancel_date", apisBusiCorrectOrder.getCancelDate());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getCancelFlag())) {
                queryWrapper.eq("cancel_flag", apisBusiCorrectOrder.getCancelFlag());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getCancelType())) {
                queryWrapper.eq("cancel_type", apisBusiCorrectOrder.getCancelType());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getReason())) {
                queryWrapper.eq("reason", apisBusiCorrectOrder.getReason());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getPayeeName())) {
                queryWrapper.eq("payee_name", apisBusiCorrectOrder.getPayeeName());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getPayeeAccount())) {
                queryWrapper.eq("payee_account", apisBusiCorrectOrder.getPayeeAccount());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getPayeeBankName())) {
                queryWrapper.eq("payee_bank_name", apisBusiCorrectOrder.getPayeeBankName());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getReqRefund())) {
                queryWrapper.eq("req_refund", apisBusiCorrectOrder.getReqRefund());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getRefundBankCode())) {
                queryWrapper.eq("refund_bank_code", apisBusiCorrectOrder.getRefundBankCode());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getManual())) {
                queryWrapper.eq("manual", apisBusiCorrectOrder.getManual());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getErrMsg())) {
                queryWrapper.eq("err_msg", apisBusiCorrectOrder.getErrMsg());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getApplyNo())) {
                queryWrapper.eq("apply_no", apisBusiCorrectOrder.getApplyNo());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getEndorseNo())) {
                queryWrapper.eq("endorse_no", apisBusiCorrectOrder.getEndorseNo());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getSumPremiumChg())) {
                queryWrapper.eq("sum_premium_chg", apisBusiCorrectOrder.getSumPremiumChg());
            }
            if (ObjectUtil.isNotEmpty(apisBusiCorrectOrder.getSumAmountChg())) {
                queryWrapper.eq("sum_amount_chg", apisBusiCorrectOrder.getSumAmountChg());
            }
            // Always appended, so only rows whose deleted column is "0" are returned. Conditions
            // are AND-combined: a probe with policyNo "P1" and channelCode "AB" yields policy_no =
            // 'P1' AND channel_code LIKE '%AB%' AND deleted = '0'. A probe with no populated
            // fields leaves this as the only condition and returns every row not marked deleted.
            queryWrapper.eq("deleted", "0");
            // selectList returns the rows that meet all conditions; an empty list means no match,
            // which differs from the null returned for a null probe.
            return apisBusiCorrectOrderMapper.selectList(queryWrapper);
        }
        return null;
    }
}
