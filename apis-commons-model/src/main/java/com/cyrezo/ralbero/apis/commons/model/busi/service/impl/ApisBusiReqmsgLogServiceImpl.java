/*
 * Spring service giving generic MyBatis-Plus CRUD over ApisBusiReqmsgLog records; the empty body
 * means all behaviour is inherited from ServiceImpl and runs through ApisBusiReqmsgLogMapper.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiReqmsgLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiReqmsgLogServiceImpl extends ServiceImpl<ApisBusiReqmsgLogMapper, ApisBusiReqmsgLog> implements ApisBusiReqmsgLogService {

}
