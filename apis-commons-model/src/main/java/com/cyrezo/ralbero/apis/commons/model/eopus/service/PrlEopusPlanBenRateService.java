/*
 * Service interface that declares no methods beyond those inherited from the generic IService.
 */
package com.cyrezo.ralbero.apis.commons.model.eopus.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusPlanBenRate;

public interface PrlEopusPlanBenRateService extends IService<PrlEopusPlanBenRate> {

}
