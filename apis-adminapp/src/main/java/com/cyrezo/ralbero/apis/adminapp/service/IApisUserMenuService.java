package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserMenu;

/**
 * <p>
 * 用户与系统菜单的接口，用于确认用户存在哪些菜单权限，可实现每个用户的侧边栏不同 服务类
 * </p>
 *
 */
public interface IApisUserMenuService extends IService<ApisUserMenu> {

}
