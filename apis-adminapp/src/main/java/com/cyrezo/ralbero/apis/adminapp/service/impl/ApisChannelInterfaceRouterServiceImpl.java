/*
 * Manages interface routes, keeping each interface URL to a single route. Adding and editing both
 * first count existing rows with the same URL and throw a ValidateException on any clash, so
 * nothing is written. Otherwise they save or update the route themselves and return null. A paged
 * search wraps mapper results in the shared response object.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.router.RouteQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouter;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelInterfaceRouterMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelInterfaceRouterService;

import org.springframework.stereotype.Service;

@Service
public class ApisChannelInterfaceRouterServiceImpl extends ServiceImpl<ApisChannelInterfaceRouterMapper, ApisChannelInterfaceRouter> implements IApisChannelInterfaceRouterService {

    @Override
    public PageResultVo<ApisChannelInterfaceRouter> searchBy(Page<ApisChannelInterfaceRouter> page,
                                                             RouteQueryVo routeQueryVo) {
        Page<ApisChannelInterfaceRouter> pages = baseMapper.selectByRouteQueryVo(page,
                routeQueryVo);


        PageResultVo<ApisChannelInterfaceRouter> routerPageResultVo = new PageResultVo<ApisChannelInterfaceRouter>();
        routerPageResultVo.setCode(0);
        routerPageResultVo.setCount(pages.getTotal());
        routerPageResultVo.setMsg("success");
        routerPageResultVo.setData(pages.getRecords());

        return routerPageResultVo;
    }

    @Override
    public Object doAdd(ApisChannelInterfaceRouter router) {

        // Every existing row counts here, since a new route has no id to exclude.
        QueryWrapper<ApisChannelInterfaceRouter> qw = new QueryWrapper<>();
        qw.eq("interface_url",router.getInterfaceUrl());

        if(this.count(qw) > 0){
            throw new ValidateException("已存在相同的URI");
        }

        this.save(router);

        return null;
    }

    @Override
    public Object doEdit(ApisChannelInterfaceRouter router) {
        QueryWrapper<ApisChannelInterfaceRouter> qw = new QueryWrapper<>();
        // The route's own row is excluded, so an edit that keeps its URL passes while one taking
        // another route's URL is rejected.
        qw.eq("interface_url",router.getInterfaceUrl())
                .ne("id",router.getId());
        if(this.count(qw) > 0){
            throw new ValidateException("已存在相同的URI");
        }

        // Updates by id, so the route must carry the id of the row being edited.
        this.updateById(router);
        return null;
    }
}
