package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminGroupMembers;

/**
 * <p>
 *  用户组成员 服务类
 * </p>
 *
 */
public interface IApisAdminGroupMembersService extends IService<ApisAdminGroupMembers> {

}
