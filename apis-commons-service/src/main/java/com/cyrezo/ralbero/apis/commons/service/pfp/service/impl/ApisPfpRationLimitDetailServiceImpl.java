package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimitDetail;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationLimitDetailMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationLimitDetailService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 门诊方案责任限额明细表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationLimitDetailServiceImpl extends ServiceImpl<ApisPfpRationLimitDetailMapper, ApisPfpRationLimitDetail> implements ApisPfpRationLimitDetailService {

}
