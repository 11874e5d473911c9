package com.cyrezo.ralbero.apis.commons.service.merch.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchPlan;

/**
 * <p>
 * 计划表 服务类
 * </p>
 *
 */
public interface ApisMerchPlanService extends IService<ApisMerchPlan> {

    /**
     * rationId is a boxed Long, so a null can reach implementations.
     */
    void createByRation(Long rationId, String planCode, String planVersion);
}
