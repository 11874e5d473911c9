package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAccessLog;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiAccessLogMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAccessLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 网关日志记录表 服务实现类
 * </p>
 *
 */
@Service
public class ApisBusiAccessLogServiceImpl extends ServiceImpl<ApisBusiAccessLogMapper, ApisBusiAccessLog> implements IApisBusiAccessLogService {

}
