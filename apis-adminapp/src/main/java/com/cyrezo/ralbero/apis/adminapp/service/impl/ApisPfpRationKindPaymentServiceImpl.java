package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPayment;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationKindPaymentMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationKindPaymentService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 认领方案险别支付表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationKindPaymentServiceImpl extends ServiceImpl<ApisPfpRationKindPaymentMapper, ApisPfpRationKindPayment> implements IApisPfpRationKindPaymentService {

}
