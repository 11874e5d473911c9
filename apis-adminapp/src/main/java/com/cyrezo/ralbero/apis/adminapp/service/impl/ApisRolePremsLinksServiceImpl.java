/*
 * Adds one lookup to the inherited MyBatis-Plus CRUD for role-permission link rows:
 * queryAllRolePermsLink passes the given id straight to the mapper query of the same name and
 * returns its strings.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisRolePremsLinks;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisRolePremsLinksMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisRolePremsLinksService;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 角色权限表 服务实现类
 * </p>
 *
 */
@Service
public class ApisRolePremsLinksServiceImpl extends ServiceImpl<ApisRolePremsLinksMapper, ApisRolePremsLinks> implements IApisRolePremsLinksService {

    /**
     * Same mapper type as the inherited baseMapper; the lookup below goes through this field.
     */
    @Autowired
    private ApisRolePremsLinksMapper apisRolePremsLinksMapper;

    @Override
    public Collection<? extends String> queryAllRolePermsLink(String id) {
        return apisRolePremsLinksMapper.queryAllRolePermsLink(id);
    }
}
