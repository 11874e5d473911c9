/*
 * Extends IService CRUD on ApisPfpRationKind with a list lookup by ration id.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;

import java.util.List;

/**
 * <p>
 * 方案险种表 服务类
 * </p>
 *
 */
public interface ApisPfpRationKindService extends IService<ApisPfpRationKind> {

    /**
     * Has the same name and Long key as the clause-kind-factory lookup, but returns kind rows.
     */
    List<ApisPfpRationKind> getListByRationId(Long rationId);
}
