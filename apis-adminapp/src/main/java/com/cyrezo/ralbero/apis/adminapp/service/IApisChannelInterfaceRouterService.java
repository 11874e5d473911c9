/*
 * Declares the service for channel interface routes: it takes generic CRUD from IService and adds
 * a paged search plus separate add and edit entry points.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.router.RouteQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouter;

/**
 * <p>
 * 渠道接口路由表 服务类
 * </p>
 *
 */
public interface IApisChannelInterfaceRouterService extends IService<ApisChannelInterfaceRouter> {
    PageResultVo<ApisChannelInterfaceRouter> searchBy(Page<ApisChannelInterfaceRouter> page, RouteQueryVo queryVo);
    /**
     * The return type is Object rather than a typed result, so the signature fixes nothing about
     * the outcome and callers must check what comes back at runtime.
     */
    Object doAdd(ApisChannelInterfaceRouter router);
    /**
     * Gives the same untyped Object result as doAdd.
     */
    Object doEdit(ApisChannelInterfaceRouter router);
}
