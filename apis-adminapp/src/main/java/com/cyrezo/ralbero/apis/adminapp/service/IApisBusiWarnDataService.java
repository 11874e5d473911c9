/*
 * Declares the MyBatis-Plus service for ApisBusiWarnData entities, which inherits generic CRUD
 * from IService and adds a paged search filtered by a WarnLogQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.warn.WarnLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;

/**
 * <p>
 * 预警日志 服务类
 * </p>
 *
 */
public interface IApisBusiWarnDataService extends IService<ApisBusiWarnData> {

    /**
     * Both the Page argument and the PageResultVo result are typed to ApisBusiWarnData.
     */
    PageResultVo<ApisBusiWarnData> searchBy(Page<ApisBusiWarnData> page, WarnLogQueryVo queryVo);
}
