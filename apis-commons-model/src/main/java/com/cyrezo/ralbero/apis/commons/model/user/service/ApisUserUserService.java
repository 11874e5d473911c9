package com.cyrezo.ralbero.apis.commons.model.user.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserUser;

/**
 * <p>
 * 服务类
 * 用户表
 * </p>
 *
 */
public interface ApisUserUserService extends IService<ApisUserUser> {

}
