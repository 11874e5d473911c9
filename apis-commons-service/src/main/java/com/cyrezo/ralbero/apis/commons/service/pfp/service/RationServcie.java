/*
 * Adds to the ration main service contract a lookup of one ration main by its plan code.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;

public interface RationServcie extends ApisPfpRationMainService {
    ApisPfpRationMain getRationByPlanCode(String planCode);
}
