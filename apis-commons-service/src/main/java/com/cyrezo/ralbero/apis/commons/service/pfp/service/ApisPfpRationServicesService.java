package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServices;

/**
 * <p>
 * 方案附加服务表 服务类
 * </p>
 *
 */
public interface ApisPfpRationServicesService extends IService<ApisPfpRationServices> {

}
