package com.cyrezo.ralbero.apis.commons.service.merch.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandise;

/**
 * <p>
 * 商品目录表 服务类
 * </p>
 *
 */
public interface ApisMerchMerchandiseService extends IService<ApisMerchMerchandise> {

}
