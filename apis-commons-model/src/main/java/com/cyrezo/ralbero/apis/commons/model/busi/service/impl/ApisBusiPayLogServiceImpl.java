package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPayLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPayLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 保证保险支付同步表 服务实现类
 * </p>
 */
@Service
public class ApisBusiPayLogServiceImpl extends ServiceImpl<ApisBusiPayLogMapper, ApisBusiPayLog> implements ApisBusiPayLogService {

}
