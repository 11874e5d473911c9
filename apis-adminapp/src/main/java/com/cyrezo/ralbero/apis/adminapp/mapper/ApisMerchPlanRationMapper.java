package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisMerchPlanRation;

/**
 * <p>
 * 方案配额表 Mapper 接口
 * </p>
 */
public interface ApisMerchPlanRationMapper extends BaseMapper<ApisMerchPlanRation> {

}
