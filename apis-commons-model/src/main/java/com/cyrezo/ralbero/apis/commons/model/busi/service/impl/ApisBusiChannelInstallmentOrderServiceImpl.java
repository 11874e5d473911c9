/*
 * Service for channel installment order rows. It inherits the generic MyBatis-Plus CRUD methods
 * from ServiceImpl and adds two operations keyed by policy number, a delete and a list lookup.
 * Each passes the policy number unchanged to the matching query on the injected mapper.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelInstallmentOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 渠道商订单分期表 服务实现类
 * </p>
 */
@Service
public class ApisBusiChannelInstallmentOrderServiceImpl extends ServiceImpl<ApisBusiChannelInstallmentOrderMapper, ApisBusiChannelInstallmentOrder> implements ApisBusiChannelInstallmentOrderService {

    /**
     * Mapper bean used by both policy-number methods below; it has the same type as the inherited
     * baseMapper.
     */
    @Autowired
    private ApisBusiChannelInstallmentOrderMapper apisBusiChannelInstallmentOrderMapper;

    @Override
    public void deleteByPolicyNo(String policyNo) {
        apisBusiChannelInstallmentOrderMapper.deleteByPolicyNo(policyNo);
    }

    @Override
    public List<ApisBusiChannelInstallmentOrder> getOrderByPolicyNo(String policyNo) {
        // Returns whatever list the mapper produces, with no filtering or sorting applied here.
        return apisBusiChannelInstallmentOrderMapper.getListByPolicyNo(policyNo);
    }
}
