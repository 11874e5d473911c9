/*
 * Declares the service for function menus: it takes CRUD from IService and adds a parameterless
 * menu list lookup and a delete that takes a String id.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPermissionsMenu;

import java.util.List;

/**
 * <p>
 * 功能菜单管理表 服务类
 * </p>
 *
 */
public interface IApisPermissionsMenuService extends IService<ApisPermissionsMenu> {

    List<ApisPermissionsMenu> findMenus();

    /**
     * 删除。
     * @param id 主键id
     */
    void deleteObjectById(String id);
}
