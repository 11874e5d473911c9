/*
 * Declares the role service on top of the MyBatis-Plus IService CRUD methods for ApisRole. It adds
 * a map-driven list query, a paged query returning PageResultVo, a listing of all roles as
 * string-keyed maps, and a save taking a RoleDTO.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.page.RoleDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisRole;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 角色信息 服务类
 * </p>
 *
 */
public interface IApisRoleService extends IService<ApisRole> {

    List<ApisRole> getList(Map params);

    PageResultVo<ApisRole> selectByRoleManageQueryDTO(Page pageParam , ApisRole apisRole) throws Exception;
    List<Map<String,Object>> getAllRoleTree();
    /**
     * The result is a map, not an entity, and any checked Exception may propagate.
     */
    Map<String,Object> saveRoles(RoleDTO roleDTO) throws Exception;
}
