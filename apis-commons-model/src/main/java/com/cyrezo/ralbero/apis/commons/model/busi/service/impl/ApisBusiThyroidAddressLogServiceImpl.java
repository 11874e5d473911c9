/*
 * Spring service bean for ApisBusiThyroidAddressLog; it declares nothing itself, so callers get
 * only the MyBatis-Plus ServiceImpl operations, which run through ApisBusiThyroidAddressLogMapper.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidAddressLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiThyroidAddressLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiThyroidAddressLogService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiThyroidAddressLogServiceImpl
        extends
          ServiceImpl<ApisBusiThyroidAddressLogMapper, ApisBusiThyroidAddressLog>
        implements
          ApisBusiThyroidAddressLogService {}
