/*
 * Spring service for channel order sync rows, where every public method runs in a transaction that
 * is rolled back on any Exception, and the repeat-insurance check forwards straight to the mapper.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper.ApisBusiAsyncChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncChannelOrderService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 渠道订单同步表 服务实现类
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiAsyncChannelOrderServiceImpl extends ServiceImpl<ApisBusiAsyncChannelOrderMapper, ApisBusiAsyncChannelOrder> implements ApisBusiAsyncChannelOrderService {
    /**
     * This is a second reference to the mapper that ServiceImpl already holds as baseMapper, and
     * it is used for the custom query.
     */
    @Autowired
    ApisBusiAsyncChannelOrderMapper apisBusiAsyncChannelOrderMapper;

    @Override
    public int verifyRepeatInsurance(String idNo, String rationCode, Date startDate) {
        // Arguments pass through unchanged, including nulls, so how empty input is handled rests
        // with the mapped SQL.
        return apisBusiAsyncChannelOrderMapper.verifyRepeatInsurance(idNo, rationCode, startDate);
    }
}
