package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductLimit;

/**
 * <p>
 * 产品限额计划 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductLimitMapper extends BaseMapper<ApisPfpProductLimit> {

}
