/*
 * MyBatis-Plus mapper for user-role links. It adds explicit insert and delete statements alongside
 * BaseMapper CRUD.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserRoleLinks;

/**
 * <p>
 * 用户角色关联表 Mapper 接口
 * </p>
 *
 */
public interface ApisUserRoleLinksMapper extends BaseMapper<ApisUserRoleLinks> {

    /**
     * Returns the inserted row count.
     */
    int insertRoleAndUserLink(ApisUserRoleLinks apisUserRoleLinks);

    /**
     * The link entity's fields select which rows are removed. The result is the deleted row count.
     */
    int deleteRoleAndUserLink(ApisUserRoleLinks apisUserRoleLinks);
}
