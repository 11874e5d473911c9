package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsEpolicyFactorRate;

import java.math.BigDecimal;
import java.util.Map;

/**
 * <p>
 * 因子配置表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfsEpolicyFactorRateMapper extends BaseMapper<ApisPfsEpolicyFactorRate> {
    /**
     * 查询api_pfs_epolicy_factor_rate表规则
     * @param map
     * @return
     */
    BigDecimal queryRate(Map<String,Object>map);
}
