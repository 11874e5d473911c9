package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductVisaprint;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductVisaprintMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductVisaprintService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductVisaprintServiceImpl extends ServiceImpl<ApisPfpProductVisaprintMapper, ApisPfpProductVisaprint> implements ApisPfpProductVisaprintService {

}
