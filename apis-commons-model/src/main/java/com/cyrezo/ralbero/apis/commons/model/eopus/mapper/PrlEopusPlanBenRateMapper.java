package com.cyrezo.ralbero.apis.commons.model.eopus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusPlanBenRate;

/**
 * <p>
 * 产品额度信息管理 Mapper 接口
 * </p>
 *
 */
public interface PrlEopusPlanBenRateMapper extends BaseMapper<PrlEopusPlanBenRate> {

}
