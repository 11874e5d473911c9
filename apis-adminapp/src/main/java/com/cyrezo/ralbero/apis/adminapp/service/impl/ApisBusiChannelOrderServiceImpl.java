/*
 * Runs a paged search of channel order rows filtered by an OrderLogQueryVo and wraps the page in
 * the shared list response. The query itself comes from the inherited baseMapper.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.log.order.OrderLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiChannelOrderService;

import org.springframework.stereotype.Service;

@Service
public class ApisBusiChannelOrderServiceImpl extends ServiceImpl<ApisBusiChannelOrderMapper, ApisBusiChannelOrder> implements IApisBusiChannelOrderService {

    /**
     * Always reports code 0 and msg "success"; count carries the total row count and data the
     * current page's records, so a page beyond the end gives an empty list with the full count.
     */
    @Override
    public PageResultVo<ApisBusiChannelOrder> searchBy(Page page, OrderLogQueryVo orderLogQueryVo) {
        final Page<ApisBusiChannelOrder> pages = baseMapper.selectByOrderLogQueryVo(page, orderLogQueryVo);
        PageResultVo<ApisBusiChannelOrder> orderLogPageResultVo = new PageResultVo();
        orderLogPageResultVo.setCode(0);
        orderLogPageResultVo.setCount(pages.getTotal());
        orderLogPageResultVo.setMsg("success");
        orderLogPageResultVo.setData(pages.getRecords());
        return orderLogPageResultVo;
    }


}
