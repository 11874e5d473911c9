/*
 * Reads payment plan rows for a batch of ration codes through a custom mapper query, next to the
 * generic CRUD inherited from ServiceImpl.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationPaymentPlanMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationPaymentPlanService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 方案给付计划 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationPaymentPlanServiceImpl extends ServiceImpl<ApisPfpRationPaymentPlanMapper, ApisPfpRationPaymentPlan> implements ApisPfpRationPaymentPlanService {

    @Autowired
    ApisPfpRationPaymentPlanMapper apisPfpRationPaymentPlanMapper;

    @Override
    public List<ApisPfpRationPaymentPlan> getApisPfpRationPaymentPlanList(List<String> rationCodeList) {
        // The list of codes goes to the mapper unchanged, so the mapper's query decides how a null
        // or empty list is handled.
        return apisPfpRationPaymentPlanMapper.getApisPfpRationPaymentPlanList(rationCodeList);
    }
}
