package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusPlanBenRate;

/**
 * <p>
 * 建账利率表 服务类
 * </p>
 *
 */
public interface IPrlEopusPlanBenRateService extends IService<PrlEopusPlanBenRate> {

}
