/*
 * Spring-registered MyBatis-Plus service for ApisBusiRealNameVerificationCacheData; the class body
 * is empty, so saving, reading, updating and deleting these records all go through the generic
 * ServiceImpl methods backed by ApisBusiRealNameVerificationCacheDataMapper.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationCacheData;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiRealNameVerificationCacheDataMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRealNameVerificationCacheDataService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiRealNameVerificationCacheDataServiceImpl
        extends ServiceImpl<ApisBusiRealNameVerificationCacheDataMapper, ApisBusiRealNameVerificationCacheData>
        implements ApisBusiRealNameVerificationCacheDataService {
}
