package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductItem;

/**
 * <p>
 * 承保要素定义 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductItemMapper extends BaseMapper<ApisPfpProductItem> {

}
