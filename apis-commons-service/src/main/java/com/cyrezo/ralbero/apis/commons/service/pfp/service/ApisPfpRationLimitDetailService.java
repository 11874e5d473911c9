package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimitDetail;

/**
 * <p>
 * 方案责任限额信息 服务类
 * </p>
 *
 */
public interface ApisPfpRationLimitDetailService extends IService<ApisPfpRationLimitDetail> {

}
