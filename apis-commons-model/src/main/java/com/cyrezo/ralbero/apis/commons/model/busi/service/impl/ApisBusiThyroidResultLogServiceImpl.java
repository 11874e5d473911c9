/*
 * Spring-managed MyBatis-Plus service over ApisBusiThyroidResultLog rows whose whole API, from
 * save and update to wrapper queries, is inherited from ServiceImpl and backed by
 * ApisBusiThyroidResultLogMapper.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidResultLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiThyroidResultLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiThyroidResultLogService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiThyroidResultLogServiceImpl
        extends ServiceImpl<ApisBusiThyroidResultLogMapper, ApisBusiThyroidResultLog> implements ApisBusiThyroidResultLogService {
}
