/*
 * Declares the MyBatis-Plus service for ApisBusiTaskLog entities, which adds one paged search that
 * reuses the PushLogQueryVo filter.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.push.PushLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;

public interface IApisBusiTaskLogService extends IService<ApisBusiTaskLog> {

    PageResultVo<ApisBusiTaskLog> searchBy(Page page, PushLogQueryVo queryVo);
}
