package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPlan;

/**
 * <p>
 * 计划多版本管理表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationPlanMapper extends BaseMapper<ApisPfpRationPlan> {

}
