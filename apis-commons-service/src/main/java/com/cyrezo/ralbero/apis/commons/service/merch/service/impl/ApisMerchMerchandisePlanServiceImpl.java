package com.cyrezo.ralbero.apis.commons.service.merch.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandisePlan;
import com.cyrezo.ralbero.apis.commons.model.merch.mapper.ApisMerchMerchandisePlanMapper;
import com.cyrezo.ralbero.apis.commons.service.merch.service.ApisMerchMerchandisePlanService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 商品计划书 服务实现类
 * </p>
 *
 */
@Service
public class ApisMerchMerchandisePlanServiceImpl extends ServiceImpl<ApisMerchMerchandisePlanMapper, ApisMerchMerchandisePlan> implements ApisMerchMerchandisePlanService {

}
