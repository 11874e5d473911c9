/*
 * MyBatis-Plus mapper for role-permission links. It deletes all links of a role, inserts a link,
 * and reads a role's links as strings.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisRolePremsLinks;

import java.util.Collection;

/**
 * <p>
 * 角色权限关联表 Mapper 接口
 * </p>
 *
 */
public interface ApisRolePremsLinksMapper extends BaseMapper<ApisRolePremsLinks> {

    /**
     * Returns the number of rows deleted, which is 0 when the role had no links.
     */
    int deleteRolePermsLinksByRoleId(Long roleId);

    /**
     * MyBatis returns the affected row count for this insert.
     */
    int insertRolePermLinks(long roleId, Long IdList, long userId);

    /**
     * The role id is a String here. The return type lets callers addAll the result into a
     * Collection<String>.
     */
    Collection<? extends String> queryAllRolePermsLink(String roleId);
}
