package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminPersistentLogins;

/**
 * <p>
 *  持久化登录 服务类
 * </p>
 *
 */
public interface IApisAdminPersistentLoginsService extends IService<ApisAdminPersistentLogins> {

}
