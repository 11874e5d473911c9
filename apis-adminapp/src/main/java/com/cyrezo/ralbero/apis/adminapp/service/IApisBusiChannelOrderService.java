/*
 * Declares the MyBatis-Plus service for ApisBusiChannelOrder entities, which inherits generic CRUD
 * from IService and adds a paged search filtered by an OrderLogQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.order.OrderLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiChannelOrder;

/**
 * <p>
 * 合作渠道订单 服务类
 * </p>
 *
 */
public interface IApisBusiChannelOrderService extends IService<ApisBusiChannelOrder> {

    /**
     * Takes a raw Page, so the page's record type is not checked at compile time.
     */
    PageResultVo<ApisBusiChannelOrder> searchBy(Page page, OrderLogQueryVo queryVo);
}
