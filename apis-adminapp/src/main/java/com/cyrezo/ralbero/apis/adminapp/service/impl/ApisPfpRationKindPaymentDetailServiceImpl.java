package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPaymentDetail;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationKindPaymentDetailMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationKindPaymentDetailService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 险别支付信息对应子表(ProductKindPaymentDetail) 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationKindPaymentDetailServiceImpl extends ServiceImpl<ApisPfpRationKindPaymentDetailMapper, ApisPfpRationKindPaymentDetail> implements IApisPfpRationKindPaymentDetailService {

}
