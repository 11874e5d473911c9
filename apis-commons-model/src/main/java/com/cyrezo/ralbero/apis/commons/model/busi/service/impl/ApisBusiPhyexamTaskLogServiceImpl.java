/*
 * Spring-registered MyBatis-Plus service for ApisBusiPhyexamTaskLog records; it adds nothing of
 * its own, so all CRUD and query methods come from ServiceImpl acting through
 * ApisBusiPhyexamTaskLogMapper.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPhyexamTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPhyexamTaskLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPhyexamTaskLogService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiPhyexamTaskLogServiceImpl extends ServiceImpl<ApisBusiPhyexamTaskLogMapper, ApisBusiPhyexamTaskLog>
        implements ApisBusiPhyexamTaskLogService {
}
