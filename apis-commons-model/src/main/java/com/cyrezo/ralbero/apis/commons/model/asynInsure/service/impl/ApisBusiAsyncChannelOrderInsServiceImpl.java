package com.cyrezo.ralbero.apis.commons.model.asynInsure.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderIns;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper.ApisBusiAsyncChannelOrderInsMapper;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncChannelOrderInsService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 渠道订单同步信息表 服务实现类
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiAsyncChannelOrderInsServiceImpl extends ServiceImpl<ApisBusiAsyncChannelOrderInsMapper, ApisBusiAsyncChannelOrderIns> implements ApisBusiAsyncChannelOrderInsService {

}
