package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisMerchMerchandisePlan;

/**
 * <p>
 * 服务商品关联方案表 Mapper 接口
 * </p>
 */
public interface ApisMerchMerchandisePlanMapper extends BaseMapper<ApisMerchMerchandisePlan> {

}
