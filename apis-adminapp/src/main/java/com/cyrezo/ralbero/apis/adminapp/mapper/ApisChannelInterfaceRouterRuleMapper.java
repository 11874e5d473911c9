/*
 * Handles routing rule rows, extending BaseMapper's CRUD with one paged query filtered by
 * RouteRuleQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.router.rule.RouteRuleQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouterRule;

/**
 * <p>
 * 渠道路由规则表 Mapper 接口
 * </p>
 */
public interface ApisChannelInterfaceRouterRuleMapper extends BaseMapper<ApisChannelInterfaceRouterRule> {

    /**
     * Paging comes from page, and filtering comes from the fields of queryVo.
     */
    Page<ApisChannelInterfaceRouterRule> selectByRouteRuleQueryVo(Page<ApisChannelInterfaceRouterRule> page, RouteRuleQueryVo queryVo);
}
