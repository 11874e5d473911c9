package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationEngage;

/**
 * <p>
 * 费率产品计算参数 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationEngageMapper extends BaseMapper<ApisPfpRationEngage> {

}
