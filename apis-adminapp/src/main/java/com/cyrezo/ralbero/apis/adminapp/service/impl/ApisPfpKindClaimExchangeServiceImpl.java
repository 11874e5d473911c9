package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpKindClaimExchange;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpKindClaimExchangeMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpKindClaimExchangeService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 条款险别认领险别对应关系表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpKindClaimExchangeServiceImpl extends ServiceImpl<ApisPfpKindClaimExchangeMapper, ApisPfpKindClaimExchange> implements IApisPfpKindClaimExchangeService {

}
