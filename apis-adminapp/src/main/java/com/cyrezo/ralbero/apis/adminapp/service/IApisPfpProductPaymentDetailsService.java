package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductPaymentDetails;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpProductPaymentDetailsService extends IService<ApisPfpProductPaymentDetails> {

}
