package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAsyncOrderMqLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiAsyncOrderMqLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAsyncOrderMqLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * mq 消息日志表 服务实现类
 * </p>
 */
@Service
public class ApisBusiAsyncOrderMqLogServiceImpl extends ServiceImpl<ApisBusiAsyncOrderMqLogMapper, ApisBusiAsyncOrderMqLog> implements ApisBusiAsyncOrderMqLogService {

}
