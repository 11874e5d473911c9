package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductVisaprint;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductVisaprintMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductVisaprintService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 产品单证表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductVisaprintServiceImpl extends ServiceImpl<ApisPfpProductVisaprintMapper, ApisPfpProductVisaprint> implements IApisPfpProductVisaprintService {

}
