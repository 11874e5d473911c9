package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserMenu;

/**
 * <p>
 * 用户菜单表 Mapper 接口
 * </p>
 *
 */
public interface ApisUserMenuMapper extends BaseMapper<ApisUserMenu> {

}
