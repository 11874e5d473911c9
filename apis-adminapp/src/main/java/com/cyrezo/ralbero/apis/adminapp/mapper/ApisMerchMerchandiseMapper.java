package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandise;

/**
 * <p>
 * 服务商品配置表 Mapper 接口
 * </p>
 */
public interface ApisMerchMerchandiseMapper extends BaseMapper<ApisMerchMerchandise> {

}
