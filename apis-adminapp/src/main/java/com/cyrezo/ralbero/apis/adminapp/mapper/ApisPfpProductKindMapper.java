package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductKind;

/**
 * <p>
 * 产品险种表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductKindMapper extends BaseMapper<ApisPfpProductKind> {

}
