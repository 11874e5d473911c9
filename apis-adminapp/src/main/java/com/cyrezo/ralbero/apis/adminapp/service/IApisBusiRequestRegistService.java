/*
 * Declares the MyBatis-Plus service for ApisBusiRequestRegist entities, which inherits generic
 * CRUD from IService and adds a paged search filtered by a RegistLogQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.regist.RegistLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;

/**
 * <p>
 * 接口日志 服务类
 * </p>
 *
 */
public interface IApisBusiRequestRegistService extends IService<ApisBusiRequestRegist> {

    /**
     * Takes a raw Page while returning a PageResultVo typed to ApisBusiRequestRegist.
     */
    PageResultVo<ApisBusiRequestRegist> searchBy(Page page, RegistLogQueryVo queryVo);
}
