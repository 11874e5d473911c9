/*
 * Service for channel order records, registered under the bean name apisBusiChannelOrderService.
 * Besides the inherited MyBatis-Plus CRUD methods, it offers lookups by order number and by policy
 * number and an existence check on policy number.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 订单记录表 服务实现类
 * </p>
 */
@Service("apisBusiChannelOrderService")
public class ApisBusiChannelOrderServiceImpl extends ServiceImpl<ApisBusiChannelOrderMapper, ApisBusiChannelOrder> implements ApisBusiChannelOrderService {


    @Autowired
    ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;

    @Override
    public ApisBusiChannelOrder findOneByOrderNo(String orderNo) {
        return apisBusiChannelOrderMapper.findOneByOrderNo(orderNo);
    }

    /**
     * Builds a policy_no equality condition and counts the matching rows through the inherited
     * count, so the result is true for one or more rows and false for none; no row data is loaded.
     */
    @Override
    public Boolean isExistOrder(String policyNo) {
        QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("policy_no",policyNo);
        return count(queryWrapper)>0;
    }

    @Override
    public ApisBusiChannelOrder findOneByPolicyNo(String policyNo) {
        return apisBusiChannelOrderMapper.findOneByPolicyNo(policyNo);
    }
}
