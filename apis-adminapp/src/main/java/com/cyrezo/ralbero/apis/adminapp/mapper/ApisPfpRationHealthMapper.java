package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationHealth;

/**
 * <p>
 * 健康计算信息 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationHealthMapper extends BaseMapper<ApisPfpRationHealth> {

}
