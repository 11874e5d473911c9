/*
 * Adds two lookups to the inherited IService CRUD: a list keyed by the numeric ration id, and a
 * single string keyed by a code.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;

import java.util.List;

/**
 * <p>
 * 方案条款险种因子表 服务类
 * </p>
 *
 */
public interface ApisPfpRationClauseKindFactoryService extends IService<ApisPfpRationClauseKindFactory> {

    /**
     * Filters by the Long ration id, and the result is a list of factor rows.
     */
    List<ApisPfpRationClauseKindFactory> getListByRationId(Long rationId);

    /**
     * Gives one String for each code rather than a row.
     */
    String getCalculateMethod(String code);
}
