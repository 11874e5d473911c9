package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductEngage;

/**
 * <p>
 * 商品附加险关联关系表 服务类
 * </p>
 *
 */
public interface ApisPfpProductEngageService extends IService<ApisPfpProductEngage> {

}
