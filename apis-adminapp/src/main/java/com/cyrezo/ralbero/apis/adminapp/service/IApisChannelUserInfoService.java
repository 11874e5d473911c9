package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUserInfo;

/**
 * <p>
 * 渠道用户明细表 服务类
 * </p>
 *
 */
public interface IApisChannelUserInfoService extends IService<ApisChannelUserInfo> {

}
