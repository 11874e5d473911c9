package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRechargePoaLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiRechargePoaLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRechargePoaLogService;

import org.springframework.stereotype.Service;

/**
 * (ApisBusiRechargePoaLog)表服务实现类
 *
 */
@Service
public class ApisBusiRechargePoaLogLogServiceImpl extends ServiceImpl<ApisBusiRechargePoaLogMapper, ApisBusiRechargePoaLog> implements ApisBusiRechargePoaLogService {
}
