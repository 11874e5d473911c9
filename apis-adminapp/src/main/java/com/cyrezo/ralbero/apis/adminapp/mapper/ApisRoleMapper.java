/*
 * MyBatis-Plus mapper for roles. It adds a map-driven list query and a paged search to BaseMapper
 * CRUD.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisRole;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 角色信息表 Mapper 接口
 * </p>
 *
 */
public interface ApisRoleMapper extends BaseMapper<ApisRole> {

    /**
     * Criteria arrive in a raw Map, so its keys must match the names the statement reads.
     */
    List<ApisRole> getList(Map params);

    /**
     * Both Page arguments are raw here. The ApisRole acts as the filter.
     */
    Page<ApisRole> selectByRoleManageQueryDTO(Page pager, ApisRole apisRole);
}
