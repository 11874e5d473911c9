/*
 * Declares the service for ration clause kind factory records: it takes CRUD from IService and
 * adds a paged lookup limited to one ration.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpRationClauseKindFactoryService extends IService<ApisPfpRationClauseKindFactory> {
    /**
     * rationId is a primitive long, so null cannot be passed and a missing ration must be handled
     * before the call; Page is raw, so its row type is not checked.
     */
    PageResultVo<ApisPfpRationClauseKindFactory> getClauseKindFactoryList(Page page, @Param("rationId")long rationId);
}
