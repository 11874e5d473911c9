package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductEndorseType;

/**
 * <p>
 * 商品批单险种关联表 服务类
 * </p>
 *
 */
public interface ApisPfpProductEndorseTypeService extends IService<ApisPfpProductEndorseType> {

}
