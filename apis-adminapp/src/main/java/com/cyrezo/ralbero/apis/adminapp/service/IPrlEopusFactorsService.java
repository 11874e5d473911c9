package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusFactors;

/**
 * <p>
 * 建账因子表 服务类
 * </p>
 *
 */
public interface IPrlEopusFactorsService extends IService<PrlEopusFactors> {

}
