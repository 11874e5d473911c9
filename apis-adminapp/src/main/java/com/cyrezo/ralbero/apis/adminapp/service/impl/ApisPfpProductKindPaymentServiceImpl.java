package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductKindPayment;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductKindPaymentMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductKindPaymentService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 险别支付信息表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductKindPaymentServiceImpl extends ServiceImpl<ApisPfpProductKindPaymentMapper, ApisPfpProductKindPayment> implements IApisPfpProductKindPaymentService {

}
