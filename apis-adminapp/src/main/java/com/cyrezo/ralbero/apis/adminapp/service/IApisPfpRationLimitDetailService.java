package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationLimitDetail;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpRationLimitDetailService extends IService<ApisPfpRationLimitDetail> {

}
