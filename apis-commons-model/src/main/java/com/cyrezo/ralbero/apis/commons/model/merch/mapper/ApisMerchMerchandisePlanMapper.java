package com.cyrezo.ralbero.apis.commons.model.merch.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandisePlan;

/**
 * 商品方案表 Mapper 接口
 *
 */
public interface ApisMerchMerchandisePlanMapper extends BaseMapper<ApisMerchMerchandisePlan> {

}
