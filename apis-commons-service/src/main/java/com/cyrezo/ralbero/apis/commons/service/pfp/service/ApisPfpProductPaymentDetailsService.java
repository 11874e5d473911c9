package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductPaymentDetails;

/**
 * <p>
 * 团体/定制险种赔付明细 服务类
 * </p>
 *
 */
public interface ApisPfpProductPaymentDetailsService extends IService<ApisPfpProductPaymentDetails> {

}
