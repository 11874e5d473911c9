package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPayment;

/**
 * <p>
 * 方案险种赔法 服务类
 * </p>
 *
 */
public interface ApisPfpRationKindPaymentService extends IService<ApisPfpRationKindPayment> {

}
