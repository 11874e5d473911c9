package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductKindPayment;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductKindPaymentMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductKindPaymentService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductKindPaymentServiceImpl extends ServiceImpl<ApisPfpProductKindPaymentMapper, ApisPfpProductKindPayment> implements ApisPfpProductKindPaymentService {

}
