package com.cyrezo.ralbero.apis.commons.model.eopus.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusPlanBenRate;
import com.cyrezo.ralbero.apis.commons.model.eopus.mapper.PrlEopusPlanBenRateMapper;
import com.cyrezo.ralbero.apis.commons.model.eopus.service.PrlEopusPlanBenRateService;

import org.springframework.stereotype.Service;

/**
 * 方案转保率 服务实现类
 */
@Service
public class PrlEopusPlanBenRateServiceImpl extends ServiceImpl<PrlEopusPlanBenRateMapper, PrlEopusPlanBenRate> implements PrlEopusPlanBenRateService {

}
