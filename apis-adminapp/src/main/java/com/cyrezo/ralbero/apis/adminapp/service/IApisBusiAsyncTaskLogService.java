/*
 * Declares the MyBatis-Plus service for ApisBusiAsyncTaskLog entities, which inherits generic CRUD
 * from IService and adds one paged search using the shared PushLogQueryVo filter.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.push.PushLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAsyncTaskLog;

/**
 * <p>
 * 异步任务日志 服务类
 * </p>
 *
 */
public interface IApisBusiAsyncTaskLogService extends IService<ApisBusiAsyncTaskLog> {

    /**
     * Takes a raw Page but returns a PageResultVo typed to ApisBusiAsyncTaskLog.
     */
    PageResultVo<ApisBusiAsyncTaskLog> searchBy(Page page, PushLogQueryVo queryVo);
}
