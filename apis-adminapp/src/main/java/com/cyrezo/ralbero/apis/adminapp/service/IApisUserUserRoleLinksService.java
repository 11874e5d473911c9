package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserUserRoleLinks;

/**
 * <p>
 * 用户与角色关系 服务类
 * </p>
 *
 */
public interface IApisUserUserRoleLinksService extends IService<ApisUserUserRoleLinks> {

}
