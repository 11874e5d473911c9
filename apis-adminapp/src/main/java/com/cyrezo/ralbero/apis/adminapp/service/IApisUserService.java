/*
 * Extends the MyBatis-Plus IService CRUD methods for ApisUser. It adds two map-driven lookups
 * returning ApisRolePermissionsVO lists, a paged query returning PageResultVo of
 * UserManagePageDTO, a lookup by string id, and a save.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.page.UserManagePageDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ApisRolePermissionsVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUser;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 用户信息 服务类
 * </p>
 *
 */
public interface IApisUserService extends IService<ApisUser> {
    List<ApisRolePermissionsVO> getRolePermissionsByList(Map params);
    PageResultVo<UserManagePageDTO> selectByUserManageQueryDTO(Page pageParam , UserManagePageDTO userManagePageDTO) throws Exception;
    ApisUser getUserDetail(String userId);
    /**
     * The user arrives as an untyped fastjson JSONObject, so its field names are not checked at
     * compile time, and any checked Exception may propagate.
     */
    void saveUser(JSONObject userJson) throws Exception;
    List<ApisRolePermissionsVO> getRolePermissionsAdminByList(Map params);
}
