package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductVisaprint;

/**
 * <p>
 * 出单标准日志表 服务类
 * </p>
 *
 */
public interface ApisPfpProductVisaprintService extends IService<ApisPfpProductVisaprint> {

}
