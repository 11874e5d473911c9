package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPaymentDetail;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationKindPaymentDetailMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationKindPaymentDetailService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationKindPaymentDetailServiceImpl extends ServiceImpl<ApisPfpRationKindPaymentDetailMapper, ApisPfpRationKindPaymentDetail> implements ApisPfpRationKindPaymentDetailService {

}
