/*
 * Extends MyBatis-Plus IService CRUD for ApisUserRoleLinks with one update that takes a links
 * entity and may throw checked exceptions.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserRoleLinks;

/**
 * <p>
 * 用户与角色关联 服务类
 * </p>
 *
 */
public interface IApisUserRoleLinksService extends IService<ApisUserRoleLinks> {
    void updateRoleByUserId(ApisUserRoleLinks apisUserRoleLinks) throws Exception;

}
