package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductLimit;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductLimitMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductLimitService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 限额类型表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductLimitServiceImpl extends ServiceImpl<ApisPfpProductLimitMapper, ApisPfpProductLimit> implements IApisPfpProductLimitService {

}
