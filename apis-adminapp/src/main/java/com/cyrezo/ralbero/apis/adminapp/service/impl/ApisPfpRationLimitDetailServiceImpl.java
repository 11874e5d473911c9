package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationLimitDetail;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationLimitDetailMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationLimitDetailService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 限额与方案关系子表(RationLimitDetail) 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationLimitDetailServiceImpl extends ServiceImpl<ApisPfpRationLimitDetailMapper, ApisPfpRationLimitDetail> implements IApisPfpRationLimitDetailService {

}
