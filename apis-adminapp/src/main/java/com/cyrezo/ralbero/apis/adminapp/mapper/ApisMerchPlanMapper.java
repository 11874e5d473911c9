package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisMerchPlan;

/**
 * <p>
 * 服务方案表 Mapper 接口
 * </p>
 */
public interface ApisMerchPlanMapper extends BaseMapper<ApisMerchPlan> {

}
