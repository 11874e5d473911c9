package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationHealth;

/**
 * <p>
 * 计划健康要素 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationHealthMapper extends BaseMapper<ApisPfpRationHealth> {

}
