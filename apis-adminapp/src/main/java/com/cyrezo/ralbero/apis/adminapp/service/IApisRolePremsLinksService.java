/*
 * Declares the service for links between roles and permission menus: it takes CRUD from IService
 * and adds one lookup for each role.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisRolePremsLinks;

import java.util.Collection;

/**
 * <p>
 * 角色能否看到功能菜单关系表 服务类
 * </p>
 *
 */
public interface IApisRolePremsLinksService extends IService<ApisRolePremsLinks> {

    /**
     * The wildcard result can be read as Strings or passed to addAll on a Collection<String>, but
     * nothing except null can be added to it.
     */
    Collection<? extends String> queryAllRolePermsLink(String roleId);
}
