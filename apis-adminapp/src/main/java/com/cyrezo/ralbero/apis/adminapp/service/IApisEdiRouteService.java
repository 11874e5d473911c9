/*
 * Declares the service for EDI routes: it takes CRUD from IService and adds a paged search
 * filtered by an EdiRouterQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.edi.router.EdiRouterQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiRoute;

/**
 * <p>
 * EDI路由表 服务类
 * </p>
 *
 */
public interface IApisEdiRouteService extends IService<ApisEdiRoute> {
    /**
     * The PageResultVo is generic in ApisEdiRoute, so callers get typed rows without casting.
     */
    PageResultVo<ApisEdiRoute> searchBy(Page<ApisEdiRoute> page, EdiRouterQueryVo queryVo);
}
