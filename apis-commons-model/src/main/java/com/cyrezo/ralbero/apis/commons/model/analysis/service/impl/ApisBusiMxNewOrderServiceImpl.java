/*
 * Maps a contract number to its mx contract number through the new-order table. It returns null
 * when the input is blank, when no row has that contract number, or when the first row found has
 * an empty mx contract number.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxNewOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxNewOrderServiceImpl extends ServiceImpl<ApisBusiMxNewOrderMapper, ApisBusiMxNewOrder> implements ApisBusiMxNewOrderService {

    @Override
    public String getMxContractNo(String contractNo) {
        if (StringUtils.isBlank(contractNo))
            return null;

        QueryWrapper<ApisBusiMxNewOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("contract_no", contractNo);
        // A list is fetched because several rows may share one contract number, and a single-row
        // fetch would fail in that case.
        List<ApisBusiMxNewOrder> list = this.list(queryWrapper);

        if (ObjectUtils.isEmpty(list)) {
            return null;
        }

        // Only the first row returned is checked, so later rows are not tried even when the first
        // one lacks an mx contract number.
        ApisBusiMxNewOrder apisBusiMxNewOrder = list.stream().findFirst().orElse(null);
        if (!ObjectUtils.isEmpty(apisBusiMxNewOrder) && !ObjectUtils.isEmpty(apisBusiMxNewOrder.getMxContractNo())) {
            return apisBusiMxNewOrder.getMxContractNo();
        }

        return null;
    }

}
