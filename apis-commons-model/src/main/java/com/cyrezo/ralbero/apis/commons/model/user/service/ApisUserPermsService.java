package com.cyrezo.ralbero.apis.commons.model.user.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserPerms;

/**
 * <p>
 * 服务类
 * 权限表
 * </p>
 *
 */
public interface ApisUserPermsService extends IService<ApisUserPerms> {

}
