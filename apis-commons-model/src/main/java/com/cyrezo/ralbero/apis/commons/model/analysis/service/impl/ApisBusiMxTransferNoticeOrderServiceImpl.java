/*
 * Stores and looks up ApisBusiMxTransferNoticeOrder rows, the per-order premium posting notices.
 * judgeIsHasOrder walks a list of incoming notices and calls getByMxTransferNoticeOrder on each,
 * to find one already stored under the same contract, mx policy and order numbers. The premium
 * sum, the check-task status update and the paged period listing go through an injected mapper
 * field rather than the inherited baseMapper.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxTransferNoticeOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxTransferNoticeOrderService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 分单保费入账通知表 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxTransferNoticeOrderServiceImpl extends ServiceImpl<ApisBusiMxTransferNoticeOrderMapper, ApisBusiMxTransferNoticeOrder> implements ApisBusiMxTransferNoticeOrderService {

    /**
     * This injected mapper is of the same type that ServiceImpl supplies as baseMapper; the custom
     * queries below use it.
     */
    @Autowired
    ApisBusiMxTransferNoticeOrderMapper apisBusiMxTransferNoticeOrderMapper;

    @Override
    public BigDecimal getSumPremium(Date startDate, Date endDate) {
        return apisBusiMxTransferNoticeOrderMapper.getSumPremium(startDate, endDate);
    }

    @Override
    public void updateCheckTaskStatusSuccess(String checkTaskNo, List<String> orderNos) {
        // The order numbers and the task number are handed to the mapper update as given; nothing
        // is returned.
        apisBusiMxTransferNoticeOrderMapper.updateCheckTaskStatusSuccess(checkTaskNo, orderNos);
    }

    @Override
    public ApisBusiMxTransferNoticeOrder getByMxTransferNoticeOrder(ApisBusiMxTransferNoticeOrder apisBusiMxTransferNoticeOrder) {
        QueryWrapper<ApisBusiMxTransferNoticeOrder> queryWrapper = new QueryWrapper<>();
        // The query matches contract number, mx policy number and order number, with deleted equal
        // to DELETE_FLAG_FALSE. getOne returns null when no row matches and throws when more than
        // one does.
        queryWrapper.eq("contract_no",apisBusiMxTransferNoticeOrder.getContractNo());
        queryWrapper.eq("mx_policy_no",apisBusiMxTransferNoticeOrder.getMxPolicyNo());
        queryWrapper.eq("order_no",apisBusiMxTransferNoticeOrder.getOrderNo());
        queryWrapper.eq("deleted", ApisBusiMxTransferNoticeOrder.DELETE_FLAG_FALSE);
        return getOne(queryWrapper);
    }

    @Override
    public String judgeIsHasOrder(List<ApisBusiMxTransferNoticeOrder> orderList) {
        // The loop stops at the first order already stored and returns its order number, or
        // returns null when none is stored or the list is empty. For example, with orders A, B and
        // C where only B is stored, it returns B and never checks C.
        for (ApisBusiMxTransferNoticeOrder order : orderList) {
            ApisBusiMxTransferNoticeOrder apisBusiMxTransferNoticeOrder = getByMxTransferNoticeOrder(order);
            if(ObjectUtil.isNotEmpty(apisBusiMxTransferNoticeOrder)){
                return order.getOrderNo();
            }
        }
        return null;
    }

    /**
     * 功能描述:根据时间段分页获取保费通知
     * @return 保费通知（ 复数）
     */
    @Override
    public List<ApisBusiMxTransferNoticeOrder> getOrderListByPeriod(Date beginDate, Date endDate, Integer startNum, Integer pageSize) {
        // startNum and pageSize are passed through unchanged; the mapper query decides how they
        // become an offset and a limit.
        return apisBusiMxTransferNoticeOrderMapper.getOrderListByPeriod(beginDate,endDate,startNum,pageSize);
    }
}
