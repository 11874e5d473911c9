package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductPaymentDetails;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductPaymentDetailsMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductPaymentDetailsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 产品支付方式表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductPaymentDetailsServiceImpl extends ServiceImpl<ApisPfpProductPaymentDetailsMapper, ApisPfpProductPaymentDetails> implements IApisPfpProductPaymentDetailsService {

}
