package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductItem;

/**
 * <p>
 * 产品项目表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductItemMapper extends BaseMapper<ApisPfpProductItem> {

}
