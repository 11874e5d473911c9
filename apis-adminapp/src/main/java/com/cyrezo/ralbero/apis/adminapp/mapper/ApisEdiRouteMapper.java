/*
 * Reads and writes ApisEdiRoute rows.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.edi.router.EdiRouterQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiRoute;

/**
 * BaseMapper supplies the generic CRUD for ApisEdiRoute, and the one declared method adds a paged
 * search driven by EdiRouterQueryVo.
 */
public interface ApisEdiRouteMapper extends BaseMapper<ApisEdiRoute> {
    /**
     * ApisEdiRoute分页
     * @param apisEdiRoutePage
     * @param ediRouterQueryVo
     * @return
     */
    Page<ApisEdiRoute> selectByEdiRouterQueryVo(Page<ApisEdiRoute> apisEdiRoutePage, EdiRouterQueryVo ediRouterQueryVo);
}
