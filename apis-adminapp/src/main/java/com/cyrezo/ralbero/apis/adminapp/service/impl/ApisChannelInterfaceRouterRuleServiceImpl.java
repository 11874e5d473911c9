/*
 * Runs a paged search of interface routing rules through the mapper's rule query and converts the
 * resulting page into the shared response object: code 0, message success, the current page's rows
 * as data and the total number of matches as count. All other record operations come from the
 * inherited MyBatis-Plus service.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.router.rule.RouteRuleQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouterRule;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelInterfaceRouterRuleMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelInterfaceRouterRuleService;

import org.springframework.stereotype.Service;

@Service
public class ApisChannelInterfaceRouterRuleServiceImpl extends ServiceImpl<ApisChannelInterfaceRouterRuleMapper, ApisChannelInterfaceRouterRule> implements IApisChannelInterfaceRouterRuleService {


    @Override
    public PageResultVo<ApisChannelInterfaceRouterRule> searchBy(Page<ApisChannelInterfaceRouterRule> page, RouteRuleQueryVo routeQueryVo) {
        // The page argument carries the requested page number and size; the mapper fills in its
        // records and total.
        Page<ApisChannelInterfaceRouterRule> pages = baseMapper.selectByRouteRuleQueryVo(page,
                routeQueryVo);

        PageResultVo<ApisChannelInterfaceRouterRule> routerPageResultVo = new PageResultVo<ApisChannelInterfaceRouterRule>();
        routerPageResultVo.setCode(0);
        routerPageResultVo.setCount(pages.getTotal());
        routerPageResultVo.setMsg("success");
        routerPageResultVo.setData(pages.getRecords());

        return routerPageResultVo;
    }

}
