package com.cyrezo.ralbero.apis.commons.model.user.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserRole;

/**
 * <p>
 * 服务类
 * 角色用户关联表
 * </p>
 *
 */
public interface ApisUserRoleService extends IService<ApisUserRole> {

}
