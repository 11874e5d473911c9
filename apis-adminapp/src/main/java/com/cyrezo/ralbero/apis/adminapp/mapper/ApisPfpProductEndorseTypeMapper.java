package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductEndorseType;

/**
 * <p>
 * 产品批改分类表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductEndorseTypeMapper extends BaseMapper<ApisPfpProductEndorseType> {

}
