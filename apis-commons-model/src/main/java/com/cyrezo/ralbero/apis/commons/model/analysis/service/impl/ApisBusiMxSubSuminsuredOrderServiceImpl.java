/*
 * Reads and updates ApisBusiMxSubSuminsuredOrder rows. listByOrderNos filters on a list of order
 * numbers, plus contract and project codes when they are given, and keeps rows whose deleted
 * column equals DELETE_FLAG_FALSE. The three-argument overload calls the four-argument one with
 * the status check off. Status updates and the remaining face amount come from custom mapper
 * statements.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubSuminsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxSubSuminsuredOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubSuminsuredOrderService;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 续投保表（分批保费通知对象） 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxSubSuminsuredOrderServiceImpl extends ServiceImpl<ApisBusiMxSubSuminsuredOrderMapper, ApisBusiMxSubSuminsuredOrder> implements ApisBusiMxSubSuminsuredOrderService {

    @Override
    public int updateStatusChgByIds(List<ApisBusiMxSubSuminsuredOrder> subSuminsuredOrders) {
        // Returns the affected-row count reported by the mapper update.
        return baseMapper.updateStatusChgByIds(subSuminsuredOrders);
    }

    @Override
    public List<ApisBusiMxSubSuminsuredOrder> listByOrderNos(List<String> orderNoList, String contractNo, String projectCode) {
        return this.listByOrderNos(orderNoList,contractNo,projectCode,false);
    }

    @Override
    public List<ApisBusiMxSubSuminsuredOrder> listByOrderNos(List<String> orderNoList, String contractNo, String projectCode, boolean isEqStatus) {
        QueryWrapper<ApisBusiMxSubSuminsuredOrder> queryWrapper = new QueryWrapper<>();
        // The order number list is always an IN condition; the contract and project codes are
        // added only when not blank.
        queryWrapper.in("order_no", orderNoList);
        if (StrUtil.isNotBlank(projectCode)) {
            queryWrapper.eq("project_code", projectCode);
        }
        if (StrUtil.isNotBlank(contractNo)) {
            queryWrapper.eq("contract_no", contractNo);
        }
        queryWrapper.eq("deleted", ApisBusiMxSubSuminsuredOrder.DELETE_FLAG_FALSE);
        // This raw condition matches status_chg_result equal to the empty string only, so rows
        // holding NULL in that column are excluded.
        if (isEqStatus) {
            StringBuilder sb = new StringBuilder();
            sb.append("status_chg_result").append(" = ").append("''");
            queryWrapper.apply(sb.toString());
        }
        return this.list(queryWrapper);
    }

    @Override
    public BigDecimal getRemainderOfFaceAmount(String mxContractNo, String mxPolicyNo, String projectCode) {
        // No default is applied here, so whatever the mapper returns, including null, reaches the
        // caller unchanged.
        return baseMapper.getRemainderOfFaceAmount(mxContractNo,mxPolicyNo,projectCode);
    }

}
