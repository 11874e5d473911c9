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
     * Per the method name, the id here is a ration id.
     */
    List<ApisPfpRationClauseKindFactory> getListByRationId(Long id);

    /**
     * Returns a single string for the given code.
     */
    String getCalculateMethod(String code);
}
