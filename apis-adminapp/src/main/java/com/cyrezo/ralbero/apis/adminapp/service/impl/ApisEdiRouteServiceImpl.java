/*
 * Paged search over the EDI route settings: the mapper runs the query, and the page is returned as
 * code 0 and "success".
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.edi.router.EdiRouterQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiRoute;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisEdiRouteMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisEdiRouteService;

import org.springframework.stereotype.Service;

/**
* edi-路由设置表 服务实现类
*
*/
@Service
public class ApisEdiRouteServiceImpl extends ServiceImpl<ApisEdiRouteMapper, ApisEdiRoute> implements IApisEdiRouteService {

    /**
     * selectByEdiRouterQueryVo applies the filters and paging. The records are the current page,
     * and the count is the page's total over all matches.
     */
    @Override
    public PageResultVo<ApisEdiRoute> searchBy(Page<ApisEdiRoute> page, EdiRouterQueryVo ediRouterQueryVo) {

        Page<ApisEdiRoute> pages = baseMapper.selectByEdiRouterQueryVo(page, ediRouterQueryVo);

        PageResultVo<ApisEdiRoute> resultVo = new PageResultVo<>();
        resultVo.setMsg("success");
        resultVo.setCode(0);
        resultVo.setData(pages.getRecords());
        resultVo.setCount(pages.getTotal());
        return resultVo;
    }
}
