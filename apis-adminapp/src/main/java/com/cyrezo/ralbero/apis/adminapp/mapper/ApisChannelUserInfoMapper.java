package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUserInfo;

/**
 * <p>
 * 渠道账户信息表 Mapper 接口
 * </p>
 */
public interface ApisChannelUserInfoMapper extends BaseMapper<ApisChannelUserInfo> {

}
