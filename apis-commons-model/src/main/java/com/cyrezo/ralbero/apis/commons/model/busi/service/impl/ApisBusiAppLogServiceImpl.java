package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAppLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiAppLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAppLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * apis_busi_app_log 服务实现类
 * </p>
 */
@Service
public class ApisBusiAppLogServiceImpl extends ServiceImpl<ApisBusiAppLogMapper, ApisBusiAppLog> implements ApisBusiAppLogService {

}
