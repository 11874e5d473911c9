/*
 * Declares the MyBatis-Plus service for ApisBusiPayLog entities, which adds a paged search
 * filtered by a PayLogQueryVo on top of the inherited CRUD.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.pay.PayLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiPayLog;

public interface IApisBusiPayLogService extends IService<ApisBusiPayLog> {

    /**
     * Unlike most searches here, the Page is typed to ApisBusiPayLog.
     */
    PageResultVo<ApisBusiPayLog> searchBy(Page<ApisBusiPayLog> page, PayLogQueryVo queryVo);
}
