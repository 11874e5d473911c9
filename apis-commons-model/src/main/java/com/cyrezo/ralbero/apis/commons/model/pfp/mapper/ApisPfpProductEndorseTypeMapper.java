package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductEndorseType;

/**
 * <p>
 * 产品批单联信息类型参照表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductEndorseTypeMapper extends BaseMapper<ApisPfpProductEndorseType> {

}
