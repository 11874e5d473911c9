package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServices;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationServicesMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationServicesService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 方案服务内容表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationServicesServiceImpl extends ServiceImpl<ApisPfpRationServicesMapper, ApisPfpRationServices> implements ApisPfpRationServicesService {

}
