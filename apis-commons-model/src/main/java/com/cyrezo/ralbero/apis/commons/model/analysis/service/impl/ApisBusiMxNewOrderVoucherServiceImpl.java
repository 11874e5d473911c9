/*
 * Reads rows of ApisBusiMxNewOrderVoucher through MyBatis-Plus. queryListByNos builds its filter
 * step by step: it always filters on the contract number and on deleted equal to
 * DELETE_FLAG_FALSE, and adds the other numbers only when they are given. getByMx fetches a single
 * row by the two mx numbers. The remaining two methods pass their arguments straight to custom
 * mapper queries. The class-level annotation runs each public method in a Spring transaction that
 * rolls back on any exception.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrderVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxNewOrderVoucherMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderVoucherService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 保单风险凭证关联服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxNewOrderVoucherServiceImpl extends ServiceImpl<ApisBusiMxNewOrderVoucherMapper, ApisBusiMxNewOrderVoucher> implements ApisBusiMxNewOrderVoucherService {

    @Override
    public List<ApisBusiMxNewOrderVoucher> queryListByNos(String mxContractNo,String policyNo, String mxPolicyNo,String projectCode) {
        QueryWrapper<ApisBusiMxNewOrderVoucher> orderVoucherQueryWrapper = new QueryWrapper<>();
        orderVoucherQueryWrapper.eq("mx_contract_no",mxContractNo);
        // policyNo is tested with ObjectUtils.isNotEmpty, which is true for any non-null,
        // non-empty String, so a whitespace-only policy number still becomes a filter. projectCode
        // and mxPolicyNo below are skipped when blank.
        if (ObjectUtils.isNotEmpty(policyNo)) {
            orderVoucherQueryWrapper.eq("policy_no",policyNo);
        }

        if (StrUtil.isNotBlank(projectCode)) {
            orderVoucherQueryWrapper.eq("project_code", projectCode);
        }
        if (StrUtil.isNotBlank(mxPolicyNo)) {
            orderVoucherQueryWrapper.eq("mx_policy_no", mxPolicyNo);
        }
        orderVoucherQueryWrapper.eq("deleted", ApisBusiMxNewOrderVoucher.DELETE_FLAG_FALSE);
        return list(orderVoucherQueryWrapper);
    }

    @Override
    public ApisBusiMxNewOrderVoucher getByMx(String mxContractNo, String mxPolicyNo) {
        // Both mx numbers are always applied. getOne returns null when no row matches and throws
        // when more than one does.
        QueryWrapper<ApisBusiMxNewOrderVoucher> orderVoucherQueryWrapper = new QueryWrapper<>();
        orderVoucherQueryWrapper.eq("mx_contract_no",mxContractNo);
        orderVoucherQueryWrapper.eq("mx_policy_no",mxPolicyNo);
        return getOne(orderVoucherQueryWrapper);
    }

    @Override
    public List<ApisBusiMxNewOrderVoucher> getPolicyNoByMxContractNo(String mxContractNo) {
        return baseMapper.getPolicyNoByMxContractNo(mxContractNo);
    }

    @Override
    public List<ApisBusiMxNewOrderVoucher> getExistVirtualInsuredByOrderNoAndMxPolicyNo(String mxContractNo, String mxPolicyNo, String policyNo,String projectCode) {
        // The arguments are forwarded in the same order to the mapper's
        // getExistNewInsuredByOrderNoAndMxPolicyNo query.
        return baseMapper.getExistNewInsuredByOrderNoAndMxPolicyNo(mxContractNo,mxPolicyNo,policyNo,projectCode);
    }

}
