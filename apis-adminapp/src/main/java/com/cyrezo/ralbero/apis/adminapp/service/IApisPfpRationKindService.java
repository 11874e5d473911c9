/*
 * Declares the service for ration kinds: it takes CRUD from IService and adds a paged list for one
 * ration.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationKind;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpRationKindService extends IService<ApisPfpRationKind> {
    PageResultVo<ApisPfpRationKind> getApisPfpRationKindList(Page page, @Param("rationId") long rationId);
}
