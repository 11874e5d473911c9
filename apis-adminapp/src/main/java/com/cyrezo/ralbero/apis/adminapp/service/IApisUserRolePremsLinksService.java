package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserRolePremsLinks;

/**
 * <p>
 * 用户角色与资源关系表 服务类
 * </p>
 *
 */
public interface IApisUserRolePremsLinksService extends IService<ApisUserRolePremsLinks> {

}
