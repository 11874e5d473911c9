/*
 * Looks up orders for insured persons added under an mx contract. It maps an ordinary contract
 * number to its mx contract number and lists orders through a custom mapper query.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxAddInsuredOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredOrderService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 满血追加被保人订单信息ServiceImpl
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxAddInsuredOrderServiceImpl extends ServiceImpl<ApisBusiMxAddInsuredOrderMapper, ApisBusiMxAddInsuredOrder> implements ApisBusiMxAddInsuredOrderService {

    /**
     * Returns null for a blank contract number, for no matching order, or when the first matching
     * order is absent. When several orders share the contract number, the first in list order
     * wins, and no sorting is applied.
     */
    @Override
    public String getMxContractNo(String contractNo) {
        if (StringUtils.isBlank(contractNo)) {
            return null;
        }
        QueryWrapper<ApisBusiMxAddInsuredOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("contract_no", contractNo);
        List<ApisBusiMxAddInsuredOrder> list = list(queryWrapper);
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        ApisBusiMxAddInsuredOrder order = list.stream().findFirst().orElse(null);
        if (ObjectUtils.isEmpty(order)) {
            return null;
        }
        return order.getMxContractNo();
    }

    /**
     * All three values go straight to the mapper query without checks.
     */
    @Override
    public List<ApisBusiMxAddInsuredOrder> getContractNoListByMxContractNo(String mxContractNo, String contractNo, String projectCode) {
        return baseMapper.getContractNoListByMxContractNo(mxContractNo, contractNo, projectCode);
    }

}
