package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInterfaceRouter;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelInterfaceRouterMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelInterfaceRouterService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 接口路由表 接口数据权限配置 服务实现类
 * </p>
 *

 */
@Service
public class ApisChannelInterfaceRouterServiceImpl extends ServiceImpl<ApisChannelInterfaceRouterMapper, ApisChannelInterfaceRouter> implements ApisChannelInterfaceRouterService {

}
