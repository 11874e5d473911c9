/*
 * Declares the service for channel interface routing rules: it takes generic create, read, update
 * and delete operations from the MyBatis-Plus IService and adds one paged search.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.router.rule.RouteRuleQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouterRule;

/**
 * <p>
 * 渠道接口路由规则 服务类
 * </p>
 *
 */
public interface IApisChannelInterfaceRouterRuleService extends IService<ApisChannelInterfaceRouterRule> {
    /**
     * The MyBatis-Plus Page carries the page number and size, RouteRuleQueryVo carries the filter,
     * and the rows come back wrapped in a PageResultVo typed to ApisChannelInterfaceRouterRule.
     */
    PageResultVo<ApisChannelInterfaceRouterRule> searchBy(Page<ApisChannelInterfaceRouterRule> page, RouteRuleQueryVo queryVo);
}
