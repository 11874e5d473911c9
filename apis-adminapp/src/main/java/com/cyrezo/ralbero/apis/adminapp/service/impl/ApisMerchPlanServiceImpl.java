package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisMerchPlan;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisMerchPlanMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisMerchPlanService;

import org.springframework.stereotype.Service;

/**
* 产品方案表 服务实现类
*
*/
@Service
public class ApisMerchPlanServiceImpl extends ServiceImpl<ApisMerchPlanMapper, ApisMerchPlan> implements IApisMerchPlanService {

}
