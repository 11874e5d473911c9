package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminUsers;

/**
 * <p>
 * 用户 服务类
 * </p>
 *
 */
public interface IApisAdminUsersService extends IService<ApisAdminUsers> {

}
