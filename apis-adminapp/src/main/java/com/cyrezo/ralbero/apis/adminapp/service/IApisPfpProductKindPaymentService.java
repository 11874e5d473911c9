package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductKindPayment;

/**
 * <p>
 * 
 * 服务类
 * </p>
 *
 */
public interface IApisPfpProductKindPaymentService extends IService<ApisPfpProductKindPayment> {

}
