package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInfo;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelInfoMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelInfoService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 渠道信息表 服务实现类
 * </p>
 *

 */
@Service
public class ApisChannelInfoServiceImpl extends ServiceImpl<ApisChannelInfoMapper, ApisChannelInfo> implements ApisChannelInfoService {

}
