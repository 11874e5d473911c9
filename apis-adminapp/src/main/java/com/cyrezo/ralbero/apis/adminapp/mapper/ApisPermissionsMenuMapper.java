/*
 * Handles menu rows with a wrapper-driven tree query, menus by role id, all menus and a bulk
 * delete by id list.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPermissionsMenu;

import java.util.List;

/**
 * <p>
 * 菜单表 Mapper 接口
 * </p>
 */
public interface ApisPermissionsMenuMapper extends BaseMapper<ApisPermissionsMenu> {

    List<ApisPermissionsMenu> getRoleChildrenTree(QueryWrapper<ApisPermissionsMenu> objectQueryWrapper);

    List<ApisPermissionsMenu> findRoleMenu(Long roleId);

    List<ApisPermissionsMenu> findMenus();

    /**
     * As a lone List argument, idList reaches the statement under the name list or collection.
     */
    void deleteByIds(List<String> idList);
}
