/*
 * Looks up added-sum-insured order rows, either by turning a contract number into its mx contract
 * number and filtering on that, or by order number and mx policy number. getToCheckClaimRegist
 * relies on ApisBusiMxNewOrderService for that translation. The totals lookup and the existing-row
 * lookup pass their arguments straight to custom mapper queries, while the info lookup builds its
 * own filter. Each public method runs in a transaction that rolls back on any exception.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddSuminsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxAddSuminsuredOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddSuminsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxAddSuminsuredOrderServiceImpl extends ServiceImpl<ApisBusiMxAddSuminsuredOrderMapper, ApisBusiMxAddSuminsuredOrder> implements ApisBusiMxAddSuminsuredOrderService {

    @Autowired
    ApisBusiMxNewOrderService apisBusiMxNewOrderService;

    @Override
    public ApisBusiMxAddSuminsuredOrder getToCheckClaimRegist(String contractNo,String mxPolicyNo,String orderNo) {
        // Both the contract number and the policy number are required; if either is blank the
        // method returns null without touching the database.
        if (StringUtils.isBlank(contractNo)||StringUtils.isBlank(mxPolicyNo)){
            return null;
        }
        // This returns null when no new-order row carries a usable mx contract number, which also
        // ends the lookup here.
        String mxContractNo = apisBusiMxNewOrderService.getMxContractNo(contractNo);
        if (StringUtils.isBlank(mxContractNo)){
            return null;
        }
        QueryWrapper<ApisBusiMxAddSuminsuredOrder> queryWrapper =new QueryWrapper<>();
        queryWrapper.eq("mx_contract_no",mxContractNo);
        queryWrapper.eq("mx_policy_no",mxPolicyNo);

        // The order number is an optional extra filter; when it is blank the match rests on
        // contract and policy number alone, so several rows may qualify.
        if (StringUtils.isNotBlank(orderNo)){
            queryWrapper.eq("order_no",orderNo);
        }
        // getOne expects at most one row, and MyBatis-Plus raises an error when the filter matches
        // more.
        return this.getOne(queryWrapper);
    }

    @Override
    public List<ApisBusiMxAddSuminsuredOrder> getTotalSumInsuredByPolicyNo(String mxContractNo, String mxPolicyNo, String projectCode) {
        return baseMapper.getTotalSumInsuredByPolicyNo(mxContractNo , mxPolicyNo ,projectCode);
    }

    @Override
    public List<ApisBusiMxAddSuminsuredOrder> getExistAddSumInsuredByOrderNoAndMxPolicyNo(String orderNo, String mxPolicyNo){
        return baseMapper.getExistAddSumInsuredByOrderNoAndMxPolicyNo(orderNo,mxPolicyNo);
    }

    @Override
    public List<ApisBusiMxAddSuminsuredOrder> getAddSumInsuredInfoByOrderNoAndMxPolicyNo(String orderNo ,String mxPolicyNo){
        QueryWrapper<ApisBusiMxAddSuminsuredOrder> queryWrapper =new QueryWrapper<>();
        queryWrapper.eq("order_no",orderNo);
        queryWrapper.eq("mx_policy_no",mxPolicyNo);
        // Unlike the mapper-backed lookups above, this query itself excludes rows flagged as
        // deleted.
        queryWrapper.eq("deleted",ApisBusiMxAddSuminsuredOrder.DELETE_FLAG_FALSE);

        return this.list(queryWrapper);
    }
}
