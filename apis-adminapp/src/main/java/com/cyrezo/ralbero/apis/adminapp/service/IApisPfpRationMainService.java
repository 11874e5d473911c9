/*
 * Declares the service for ration main records: it takes CRUD from IService and adds a paged
 * search filtered by a RationQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.product.ration.RationQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpRationMainService extends IService<ApisPfpRationMain> {
    /**
     * Page and PageResultVo are raw types, so the compiler does not check the row type.
     */
    PageResultVo searchBy(Page page,RationQueryVo queryVo);
}
