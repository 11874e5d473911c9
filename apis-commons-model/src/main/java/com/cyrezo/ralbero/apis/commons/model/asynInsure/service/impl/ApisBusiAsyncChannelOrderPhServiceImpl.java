package com.cyrezo.ralbero.apis.commons.model.asynInsure.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderPh;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper.ApisBusiAsyncChannelOrderPhMapper;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncChannelOrderPhService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 渠道订单同步投保人信息表服务类
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiAsyncChannelOrderPhServiceImpl extends ServiceImpl<ApisBusiAsyncChannelOrderPhMapper, ApisBusiAsyncChannelOrderPh> implements ApisBusiAsyncChannelOrderPhService {
}
