package com.cyrezo.ralbero.apis.commons.model.merch.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchPlanRation;
import com.cyrezo.ralbero.apis.commons.model.merch.mapper.ApisMerchPlanRationMapper;
import com.cyrezo.ralbero.apis.commons.model.merch.service.ApisMerchPlanRationService;

import org.springframework.stereotype.Service;

/**
 * 商品自动化定价险TYPE表 服务实现类
 *
 */
@Service
public class ApisMerchPlanRationServiceImpl extends ServiceImpl<ApisMerchPlanRationMapper, ApisMerchPlanRation> implements ApisMerchPlanRationService {

}
