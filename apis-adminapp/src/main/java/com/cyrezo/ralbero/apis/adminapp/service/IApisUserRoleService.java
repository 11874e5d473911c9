package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserRole;

/**
 * <p>
 * 用户角色 服务类
 * </p>
 *
 */
public interface IApisUserRoleService extends IService<ApisUserRole> {

}
