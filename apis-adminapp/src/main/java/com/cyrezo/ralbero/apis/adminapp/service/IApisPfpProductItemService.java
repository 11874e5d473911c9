package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductItem;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpProductItemService extends IService<ApisPfpProductItem> {

}
