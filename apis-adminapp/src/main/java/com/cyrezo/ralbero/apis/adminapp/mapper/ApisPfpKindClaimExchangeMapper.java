package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpKindClaimExchange;

/**
 * <p>
 * 产品险种赔付换算表 Mapper 接口
 * </p>
 */
public interface ApisPfpKindClaimExchangeMapper extends BaseMapper<ApisPfpKindClaimExchange> {

}
