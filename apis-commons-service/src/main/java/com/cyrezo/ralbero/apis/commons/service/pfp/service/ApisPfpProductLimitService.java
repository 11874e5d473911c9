package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductLimit;

/**
 * <p>
 * 商品分等级限额表 服务类
 * </p>
 *
 */
public interface ApisPfpProductLimitService extends IService<ApisPfpProductLimit> {

}
