package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductLimit;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductLimitMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductLimitService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductLimitServiceImpl extends ServiceImpl<ApisPfpProductLimitMapper, ApisPfpProductLimit> implements ApisPfpProductLimitService {

}
