package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductEngage;

/**
 * <p>
 * 承保要素表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductEngageMapper extends BaseMapper<ApisPfpProductEngage> {

}
