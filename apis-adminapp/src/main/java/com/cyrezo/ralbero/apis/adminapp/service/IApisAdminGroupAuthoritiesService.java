package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminGroupAuthorities;

/**
 * <p>
 *  用户组权限 服务类
 * </p>
 *
 */
public interface IApisAdminGroupAuthoritiesService extends IService<ApisAdminGroupAuthorities> {

}
