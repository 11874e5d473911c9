/*
 * Declares the service for ApisChannelUser, adding to the inherited IService CRUD a single lookup
 * of a user by user code.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;

/**
 * <p>
 * 用户信息 服务类
 * </p>
 *
 */
public interface ApisChannelUserService extends IService<ApisChannelUser> {

    ApisChannelUser getUserByUserCode(String userCode);

}
