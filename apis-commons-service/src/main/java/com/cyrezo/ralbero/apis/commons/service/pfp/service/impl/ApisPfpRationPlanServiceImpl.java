package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPlan;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationPlanMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationPlanService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 计划表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationPlanServiceImpl extends ServiceImpl<ApisPfpRationPlanMapper, ApisPfpRationPlan> implements ApisPfpRationPlanService {

}
