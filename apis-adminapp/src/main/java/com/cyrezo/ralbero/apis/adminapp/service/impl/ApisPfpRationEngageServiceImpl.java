package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationEngage;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpRationEngageMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationEngageService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 方案条款险种挂钩表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpRationEngageServiceImpl extends ServiceImpl<ApisPfpRationEngageMapper, ApisPfpRationEngage> implements IApisPfpRationEngageService {

}
