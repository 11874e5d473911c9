package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsEpolicyFactorRate;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsEpolicyFactorRateMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfsEpolicyFactorRateService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 电子保单指数费率表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfsEpolicyFactorRateServiceImpl extends ServiceImpl<ApisPfsEpolicyFactorRateMapper, ApisPfsEpolicyFactorRate> implements ApisPfsEpolicyFactorRateService {

}
