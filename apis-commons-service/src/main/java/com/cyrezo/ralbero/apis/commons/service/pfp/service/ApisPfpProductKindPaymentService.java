package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductKindPayment;

/**
 * <p>
 * 话费险赔法表 服务类
 * </p>
 *
 */
public interface ApisPfpProductKindPaymentService extends IService<ApisPfpProductKindPayment> {

}
