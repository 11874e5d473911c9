package com.cyrezo.ralbero.apis.commons.model.channel.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUserInfo;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface ApisChannelUserInfoService extends IService<ApisChannelUserInfo> {

}
