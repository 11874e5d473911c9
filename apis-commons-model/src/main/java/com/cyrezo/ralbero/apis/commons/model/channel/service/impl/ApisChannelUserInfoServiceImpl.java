package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUserInfo;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelUserInfoMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserInfoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 渠道用户信息Service实现
 * </p>
 *
 */
@Service
public class ApisChannelUserInfoServiceImpl extends ServiceImpl<ApisChannelUserInfoMapper, ApisChannelUserInfo> implements ApisChannelUserInfoService {

}
