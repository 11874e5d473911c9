/*
 * Registers the ration-main service a second time as bean rationService, inheriting every query,
 * and answers each plan-code lookup with null.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.RationServcie;

import org.springframework.stereotype.Component;

@Component("rationService")
public class RationServcieImpl extends ApisPfpRationMainServiceImpl implements RationServcie {
    @Override
    public ApisPfpRationMain getRationByPlanCode(String planCode) {
        return null;
    }
}
