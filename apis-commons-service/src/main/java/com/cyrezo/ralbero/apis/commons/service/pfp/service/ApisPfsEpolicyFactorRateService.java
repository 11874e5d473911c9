package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsEpolicyFactorRate;

/**
 * <p>
 * 因子中文值比例值对应表 服务类
 * </p>
 *
 */
public interface ApisPfsEpolicyFactorRateService extends IService<ApisPfsEpolicyFactorRate> {

}
