package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserMenu;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisUserMenuMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserMenuService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户菜单 服务实现类
 * </p>
 *
 */
@Service
public class ApisUserMenuServiceImpl extends ServiceImpl<ApisUserMenuMapper, ApisUserMenu> implements IApisUserMenuService {

}
