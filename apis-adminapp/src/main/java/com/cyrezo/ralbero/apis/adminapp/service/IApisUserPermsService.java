package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserPerms;

/**
 * <p>
 * 用户与权限资源关系 服务类
 * </p>
 *
 */
public interface IApisUserPermsService extends IService<ApisUserPerms> {

}
