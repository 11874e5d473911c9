package com.cyrezo.ralbero.apis.commons.model.rule.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleRoute;

/**
 * <p>
 * 路由规则表 Mapper 接口
 * </p>
 *
 */
public interface ApisRuleRouteMapper extends BaseMapper<ApisRuleRoute> {

}
