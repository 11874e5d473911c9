package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductItem;

/**
 * <p>
 * 健康项目表 服务类
 * </p>
 *
 */
public interface ApisPfpProductItemService extends IService<ApisPfpProductItem> {

}
