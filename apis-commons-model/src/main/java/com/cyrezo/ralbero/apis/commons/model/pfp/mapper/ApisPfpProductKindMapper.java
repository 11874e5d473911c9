package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductKind;

/**
 * <p>
 * 产品细目 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductKindMapper extends BaseMapper<ApisPfpProductKind> {

}
