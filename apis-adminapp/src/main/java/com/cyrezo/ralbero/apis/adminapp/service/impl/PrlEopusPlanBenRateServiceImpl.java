package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusPlanBenRate;
import com.cyrezo.ralbero.apis.commons.model.eopus.mapper.PrlEopusPlanBenRateMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IPrlEopusPlanBenRateService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class PrlEopusPlanBenRateServiceImpl extends ServiceImpl<PrlEopusPlanBenRateMapper, PrlEopusPlanBenRate> implements IPrlEopusPlanBenRateService {

}
