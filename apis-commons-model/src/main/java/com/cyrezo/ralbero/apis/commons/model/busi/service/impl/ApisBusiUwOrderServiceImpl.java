/*
 * Spring service over MyBatis-Plus for order rows, finding orders by agent reference, order number
 * or uw_id and updating their status. Agent lookups derive the order number from agent code and
 * agency reference and also match each of those columns. The class-level transaction rolls back on
 * any Exception.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiUwOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 惠民保订单业务表 服务实现类
 * </p>
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiUwOrderServiceImpl extends ServiceImpl<ApisBusiUwOrderMapper, ApisBusiUwOrder> implements ApisBusiUwOrderService {

    /**
     * Used only for the custom uw_id lookup.
     */
    @Resource
    ApisBusiUwOrderMapper apisBusiUwOrderMapper;


    @Override
    public int countByAgent(String agencyPolicyRef, String channelCode, String agentCode) {
        QueryWrapper<ApisBusiUwOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("agency_order_no", agencyPolicyRef);
        // The order number is the agent code followed by the agency reference; for example, agent
        // "A01" with reference "P100" matches order_no "A01P100", and each part must also match
        // its own column.
        queryWrapper.eq("order_no", agentCode + agencyPolicyRef);
        queryWrapper.eq("channel_code", channelCode);
        queryWrapper.eq("agent_code", agentCode);
        return this.count(queryWrapper);
    }

    @Override
    public ApisBusiUwOrder getByAgent(String agencyPolicyRef, String channelCode, String agentCode) {
        QueryWrapper<ApisBusiUwOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("agency_order_no", agencyPolicyRef);
        queryWrapper.eq("order_no", agentCode + agencyPolicyRef);
        // Unlike countByAgent, a blank channel code drops the channel filter here, so any channel
        // matches.
        if (StringUtils.isNotBlank(channelCode)) {
            queryWrapper.eq("channel_code", channelCode);
        }
        queryWrapper.eq("agent_code", agentCode);
        // Listing instead of using getOne means several matches return the first one rather than
        // throwing.
        List<ApisBusiUwOrder> list = this.list(queryWrapper);
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }
        return list.stream().findFirst().orElse(null);
    }

    @Override
    public void updateStatus(String orderNo, String status) {
        UpdateWrapper<ApisBusiUwOrder> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("order_no", orderNo);

        ApisBusiUwOrder order = new ApisBusiUwOrder();
        order.setStatus(status);

        super.update(order, updateWrapper);
    }

    @Override
    public String getStatusByOrderNo(String orderNo) {
        QueryWrapper<ApisBusiUwOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        // Returns null when no order matches; getOne throws if several share the order number.
        ApisBusiUwOrder order = this.getOne(queryWrapper);
        if (ObjectUtils.isEmpty(order)) {
            return null;
        }
        return order.getStatus();
    }

    @Override
    public ApisBusiUwOrder getByOrderNo(String orderNo) {
        QueryWrapper<ApisBusiUwOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        return this.getOne(queryWrapper);
    }

    @Override
    public ApisBusiUwOrder getByUwId(String uwId) {
        // Delegates to a custom mapper statement keyed by uw_id.
        return apisBusiUwOrderMapper.getByUwId(uwId);
    }
}
