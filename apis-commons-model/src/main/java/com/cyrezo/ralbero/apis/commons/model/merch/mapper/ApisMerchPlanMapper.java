package com.cyrezo.ralbero.apis.commons.model.merch.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchPlan;

/**
 * 自动化定价险种表 Mapper 接口
 *
 */
public interface ApisMerchPlanMapper extends BaseMapper<ApisMerchPlan> {

}
