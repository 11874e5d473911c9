/*
 * Service interface that adds nothing to the generic CRUD methods it inherits from IService.
 */
package com.cyrezo.ralbero.apis.commons.model.eopus.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusFactors;

public interface PrlEopusFactorsService extends IService<PrlEopusFactors> {

}
