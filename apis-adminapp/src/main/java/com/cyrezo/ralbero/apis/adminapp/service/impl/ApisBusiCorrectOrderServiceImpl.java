/*
 * Runs a paged search of correction order rows filtered by a CorrectOrderLogQueryVo and wraps the
 * page in the shared list response. The entity type comes from the commons model package, and the
 * mapper is the inherited baseMapper.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.correct.CorrectOrderLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiCorrectOrderMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisBusiCorrectOrderService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiCorrectOrderServiceImpl extends ServiceImpl<ApisBusiCorrectOrderMapper, ApisBusiCorrectOrder>
            implements ApisBusiCorrectOrderService {

    /**
     * Always reports code 0 and msg "success"; count holds the total matched rows across all
     * pages, and data holds only the rows of the requested page.
     */
    @Override
    public PageResultVo<ApisBusiCorrectOrder> searchBy(Page page, CorrectOrderLogQueryVo orderLogQueryVo) {
        final Page<ApisBusiCorrectOrder> pages = baseMapper.selectByCorrectOrderLogQueryVo(page, orderLogQueryVo);
        PageResultVo<ApisBusiCorrectOrder>  orderLogPageResultVo = new PageResultVo();
        orderLogPageResultVo.setCode(0);
        orderLogPageResultVo.setCount(pages.getTotal());
        orderLogPageResultVo.setMsg("success");
        orderLogPageResultVo.setData(pages.getRecords());

        return orderLogPageResultVo;
    }
}
