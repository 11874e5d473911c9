package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit;

import java.util.List;

/**
 * <p>
 * 方案分等级限额信息 服务类
 * </p>
 *
 */
public interface ApisPfpRationLimitService extends IService<ApisPfpRationLimit> {

    /**
     * Narrows by both ration id and limit type, not by ration alone.
     */
    List<ApisPfpRationLimit> listLimitsByRationId(Long rationId, String limitType);
}
