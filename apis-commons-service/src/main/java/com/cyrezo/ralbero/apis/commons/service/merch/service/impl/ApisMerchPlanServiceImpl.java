/*
 * Plan service built on the MyBatis-Plus generic service; its create-from-ration method loads the
 * ration main record by id through the ration main service and throws when that record is missing.
 */
package com.cyrezo.ralbero.apis.commons.service.merch.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchPlan;
import com.cyrezo.ralbero.apis.commons.model.merch.mapper.ApisMerchPlanMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.merch.service.ApisMerchPlanService;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 计划书 服务实现类
 * </p>
 *
 */
@Service
public class ApisMerchPlanServiceImpl extends ServiceImpl<ApisMerchPlanMapper, ApisMerchPlan> implements ApisMerchPlanService {


    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Override
    public void createByRation(Long rationId,String planCode,String planVersion) {

        // getById returns null when no row matches the id, and the next check turns that into an
        // IllegalArgumentException with a fixed code string as its message.
        ApisPfpRationMain rationMain = apisPfpRationMainService.getById(rationId);
        if (rationMain == null) {
            throw new IllegalArgumentException("RATION_NOT_FOUND");
        }
    }
}
