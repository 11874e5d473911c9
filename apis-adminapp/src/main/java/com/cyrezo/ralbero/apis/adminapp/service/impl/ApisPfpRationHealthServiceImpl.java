package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationHealth;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationHealthMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationHealthService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 方案核保问题表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationHealthServiceImpl extends ServiceImpl<ApisPfpRationHealthMapper, ApisPfpRationHealth> implements IApisPfpRationHealthService {

}
