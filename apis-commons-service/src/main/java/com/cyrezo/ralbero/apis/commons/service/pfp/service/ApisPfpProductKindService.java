package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductKind;

/**
 * <p>
 * 商品险种表 服务类
 * </p>
 *
 */
public interface ApisPfpProductKindService extends IService<ApisPfpProductKind> {

}
