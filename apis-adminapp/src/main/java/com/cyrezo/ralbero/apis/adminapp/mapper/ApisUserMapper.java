/*
 * MyBatis-Plus mapper for users. It adds a paged user search, a detail lookup by id, and two
 * map-driven role-permission queries to BaseMapper CRUD.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.page.UserManagePageDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ApisRolePermissionsVO;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUser;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 用户信息表 Mapper 接口
 * </p>
 *
 */
public interface ApisUserMapper extends BaseMapper<ApisUser> {


    /**
     * The same DTO type serves as the filter and as the row type of the returned page. The Page
     * argument itself is raw.
     */
    Page<UserManagePageDTO> selectByUserManageQueryDTO(Page pager,UserManagePageDTO userManageQueryDTO);

    /**
     * The user id is a String here, unlike the numeric ids used elsewhere.
     */
    ApisUser getUserDetail(String userId);

    /**
     * Criteria arrive in a raw Map, whose keys must match the statement's names.
     */
    List<ApisRolePermissionsVO> getRolePermissionsByList(Map params);

    /**
     * This has the same signature and result type as the method above but is bound to a separate
     * statement.
     */
    List<ApisRolePermissionsVO> getRolePermissionsAdminByList(Map params);
}
