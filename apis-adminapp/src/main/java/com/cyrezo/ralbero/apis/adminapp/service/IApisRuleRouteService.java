package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleRoute;

/**
 * <p>
 * 网关-路由配置表 服务类
 * </p>
 *
 */
public interface IApisRuleRouteService extends IService<ApisRuleRoute> {

}
