package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationLimit;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationLimitMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationLimitService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 认领保险方案限额表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationLimitServiceImpl extends ServiceImpl<ApisPfpRationLimitMapper, ApisPfpRationLimit> implements IApisPfpRationLimitService {

}
