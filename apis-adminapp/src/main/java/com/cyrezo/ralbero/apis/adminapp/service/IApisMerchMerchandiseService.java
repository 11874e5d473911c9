package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandise;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisMerchMerchandiseService extends IService<ApisMerchMerchandise> {

}
