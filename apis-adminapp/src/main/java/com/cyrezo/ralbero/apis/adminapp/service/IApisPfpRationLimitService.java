package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationLimit;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpRationLimitService extends IService<ApisPfpRationLimit> {

}
