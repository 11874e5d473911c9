package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationServicesDetail;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpRationServicesDetailService extends IService<ApisPfpRationServicesDetail> {

}
