package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelApi;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelApiMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelApiService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 接口表 服务实现类
 * </p>
 *

 */
@Service
public class ApisChannelApiServiceImpl extends ServiceImpl<ApisChannelApiMapper, ApisChannelApi> implements ApisChannelApiService {

}
