package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationGoods;

/**
 * <p>
 * 费率产品商品基本信息 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationGoodsMapper extends BaseMapper<ApisPfpRationGoods> {

}
