package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserUser;

/**
 * <p>
 * 用户信息(用户、部门、角色)
 1.用户：单个用户的信息。
 服务类
 * </p>
 *
 */
public interface IApisUserUserService extends IService<ApisUserUser> {

}
