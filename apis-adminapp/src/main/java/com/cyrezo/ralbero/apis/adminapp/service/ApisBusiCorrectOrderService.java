/*
 * Declares the MyBatis-Plus service for ApisBusiCorrectOrder entities, which inherits generic CRUD
 * from IService and adds one paged search that combines a Page with a CorrectOrderLogQueryVo
 * filter.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.correct.CorrectOrderLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;

public interface ApisBusiCorrectOrderService extends IService<ApisBusiCorrectOrder> {
    PageResultVo<ApisBusiCorrectOrder> searchBy(Page page, CorrectOrderLogQueryVo queryVo);
}
