package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPaymentDetail;

/**
 * <p>
 * 标准方案赔款险种明细 服务类
 * </p>
 *
 */
public interface ApisPfpRationKindPaymentDetailService extends IService<ApisPfpRationKindPaymentDetail> {

}
