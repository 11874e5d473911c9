/*
 * Extends IService CRUD on ApisPfpRationPaymentPlan with one batch lookup.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;

import java.util.List;

/**
 * <p>
 * 赔付计划信息表 服务类
 * </p>
 *
 */
public interface ApisPfpRationPaymentPlanService extends IService<ApisPfpRationPaymentPlan> {

    /**
     * Takes a list of plan codes so that several plans come back from one call, as a single flat
     * list.
     */
    List<ApisPfpRationPaymentPlan> getApisPfpRationPaymentPlanList(List<String> allPlanCodes);
}
