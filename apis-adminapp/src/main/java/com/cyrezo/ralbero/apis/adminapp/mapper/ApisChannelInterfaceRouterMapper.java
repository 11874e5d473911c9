package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.router.RouteQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouter;

/**
 * <p>
 * 渠道路由表 Mapper 接口
 * </p>
 */
public interface ApisChannelInterfaceRouterMapper extends BaseMapper<ApisChannelInterfaceRouter> {
    /**
     * 获取条件分页
     * @param page
     * @param routeQueryVo
     * @return
     */
    Page<ApisChannelInterfaceRouter> selectByRouteQueryVo(Page<ApisChannelInterfaceRouter> page, RouteQueryVo routeQueryVo);
}
