package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductEngage;

/**
 * <p>
 * 产品约定表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductEngageMapper extends BaseMapper<ApisPfpProductEngage> {

}
