/*
 * Extends IService CRUD on ApisPfpRationServicesDetail with one list lookup by ration id.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServicesDetail;

import java.util.List;

/**
 * <p>
 * 方案附加服务明细表 服务类
 * </p>
 *
 */
public interface ApisPfpRationServicesDetailService extends IService<ApisPfpRationServicesDetail> {

    /**
     * Returns a list, so one ration id can match several detail rows.
     */
    List<ApisPfpRationServicesDetail> listServiceDetailsByRationId(Long rationId);
}
