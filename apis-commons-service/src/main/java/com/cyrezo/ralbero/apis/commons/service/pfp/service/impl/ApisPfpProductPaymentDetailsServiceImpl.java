package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductPaymentDetails;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductPaymentDetailsMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductPaymentDetailsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductPaymentDetailsServiceImpl extends ServiceImpl<ApisPfpProductPaymentDetailsMapper, ApisPfpProductPaymentDetails> implements ApisPfpProductPaymentDetailsService {

}
