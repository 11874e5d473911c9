/*
 * Extends IService CRUD on ApisPfpRationHealth with a lookup by ration id that returns a single
 * result.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationHealth;

/**
 * <p>
 * 健康服务方案日志表 服务类
 * </p>
 *
 */
public interface ApisPfpRationHealthService extends IService<ApisPfpRationHealth> {

    /**
     * Returns one entity for the ration id, not a list.
     */
    ApisPfpRationHealth getApisPfpRationHealthByRationId(Long rationId);
}
