package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInterfaceRouterRule;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelInterfaceRouterRuleMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelInterfaceRouterRuleService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 接口规则路由表 接口数据权限规则 服务实现类
 * </p>
 *

 */
@Service
public class ApisChannelInterfaceRouterRuleServiceImpl extends ServiceImpl<ApisChannelInterfaceRouterRuleMapper, ApisChannelInterfaceRouterRule> implements ApisChannelInterfaceRouterRuleService {

}
