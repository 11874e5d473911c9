/*
 * Declares the MyBatis-Plus service for ApisBusiAnalysisTaskLog entities, which adds a paged
 * search driven by PushLogQueryVo, the same query type used by the async and plain task log
 * services.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.push.PushLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAnalysisTaskLog;

public interface IApisBusiAnalysisTaskLogService extends IService<ApisBusiAnalysisTaskLog> {
    PageResultVo<ApisBusiAnalysisTaskLog> searchBy(Page page, PushLogQueryVo queryVo);
}
