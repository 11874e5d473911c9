package com.cyrezo.ralbero.apis.commons.model.channel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInterfaceRouterRule;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisChannelInterfaceRouterRuleMapper extends BaseMapper<ApisChannelInterfaceRouterRule> {

}
