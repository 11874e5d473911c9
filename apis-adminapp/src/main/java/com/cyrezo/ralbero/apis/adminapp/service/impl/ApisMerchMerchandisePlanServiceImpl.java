package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisMerchMerchandisePlan;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisMerchMerchandisePlanMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisMerchMerchandisePlanService;

import org.springframework.stereotype.Service;

/**
* 营销方案关联表 服务实现类
*
*/
@Service
public class ApisMerchMerchandisePlanServiceImpl extends ServiceImpl<ApisMerchMerchandisePlanMapper, ApisMerchMerchandisePlan> implements IApisMerchMerchandisePlanService {

}
