/*
 * Exposes ApisBusiRealNameVerificationReqLog rows as a Spring service bean; every method it offers
 * is inherited from MyBatis-Plus ServiceImpl, which runs the generic CRUD and wrapper-based
 * queries through ApisBusiRealNameVerificationReqLogMapper.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationReqLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiRealNameVerificationReqLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRealNameVerificationReqLogService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiRealNameVerificationReqLogServiceImpl
    extends
      ServiceImpl<ApisBusiRealNameVerificationReqLogMapper, ApisBusiRealNameVerificationReqLog>
    implements
      ApisBusiRealNameVerificationReqLogService {}
