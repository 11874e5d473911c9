/*
 * Declares the service for rule route records, with routing operations on top. Routing turns a
 * route request into the ordered list of rule scripts that apply to it, and the rule executor
 * calls it before running any rule.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleRoute;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleRouteRequest;
import com.cyrezo.ralbero.apis.commons.rulesengine.vo.RuleScript;

import java.util.List;

/**
 * <p>
 * 规则路由表 服务类
 * </p>
 *
 */
public interface ApisRuleRouteService extends IService<ApisRuleRoute> {

    /**
     * 全量规则过滤
     * RuleRouteRequest 封装请求和其他一些基础信息（渠道、产品ID、具体接口等）
     * @param ruleRouteRequest
     * @return
     */
    List<RuleScript> routeAllScript(RuleRouteRequest ruleRouteRequest);

    List<RuleScript> routeScript(RuleRouteRequest ruleRouteRequest);
}
