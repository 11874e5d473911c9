/*
 * Extends IService CRUD on ApisPfpRationPfchealth with a lookup keyed by the id of a ration health
 * record.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPfchealth;

/**
 * <p>
 * 健康产品服务方案日志表 服务类
 * </p>
 *
 */
public interface ApisPfpRationPfchealthService extends IService<ApisPfpRationPfchealth> {

    /**
     * Returns a single entity for the given ration health id, not a list.
     */
    ApisPfpRationPfchealth getApisPfpRationPfchealthByRationHealthId(Long rationHealthId);
}
