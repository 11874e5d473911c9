package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationServices;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpRationServicesService extends IService<ApisPfpRationServices> {

}
