package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPlan;

/**
 * <p>
 * 方案计划信息表 服务类
 * </p>
 *
 */
public interface ApisPfpRationPlanService extends IService<ApisPfpRationPlan> {

}
