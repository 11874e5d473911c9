package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminAuthorities;

/**
 * <p>
 *  Admin authority 服务类
 * </p>
 *
 */
public interface IApisAdminAuthoritiesService extends IService<ApisAdminAuthorities> {

}
