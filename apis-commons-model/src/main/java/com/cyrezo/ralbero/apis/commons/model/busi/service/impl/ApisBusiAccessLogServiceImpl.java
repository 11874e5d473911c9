package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAccessLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiAccessLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAccessLogService;

import org.springframework.stereotype.Service;

/**
 * API访问日志 服务实现类
 */
@Service
public class ApisBusiAccessLogServiceImpl extends ServiceImpl<ApisBusiAccessLogMapper, ApisBusiAccessLog> implements ApisBusiAccessLogService {

}
