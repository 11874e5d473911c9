package com.cyrezo.ralbero.apis.commons.model.merch.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandise;

/**
 * 商品表 Mapper 接口
 *
 */
public interface ApisMerchMerchandiseMapper extends BaseMapper<ApisMerchMerchandise> {

}
