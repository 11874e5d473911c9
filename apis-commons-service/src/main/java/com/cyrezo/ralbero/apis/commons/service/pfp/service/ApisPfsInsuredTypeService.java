package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;

/**
 * <p>
 * 被保人类型表 服务类
 * </p>
 *
 */
public interface ApisPfsInsuredTypeService extends IService<ApisPfsInsuredType> {

}
