package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.PrlEopusPlanBenRate;

/**
 * <p>
 * 产品额度信息管理 Mapper 接口
 * </p>
 *
 */
public interface PrlEopusPlanBenRateMapper extends BaseMapper<PrlEopusPlanBenRate> {

}
