package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisMerchPlanRation;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisMerchPlanRationMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisMerchPlanRationService;

import org.springframework.stereotype.Service;

/**
* 方案赔付率表 服务实现类
*
*/
@Service
public class ApisMerchPlanRationServiceImpl extends ServiceImpl<ApisMerchPlanRationMapper, ApisMerchPlanRation> implements IApisMerchPlanRationService {

}
