package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationEngage;

/**
 * <p>
 * 计划承保要素 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationEngageMapper extends BaseMapper<ApisPfpRationEngage> {

}
