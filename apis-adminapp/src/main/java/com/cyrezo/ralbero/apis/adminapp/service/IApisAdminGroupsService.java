package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminGroups;

/**
 * <p>
 * 用户组 服务类
 * </p>
 *
 */
public interface IApisAdminGroupsService extends IService<ApisAdminGroups> {

}
