package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPayment;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationKindPaymentMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationKindPaymentService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationKindPaymentServiceImpl extends ServiceImpl<ApisPfpRationKindPaymentMapper, ApisPfpRationKindPayment> implements ApisPfpRationKindPaymentService {

}
