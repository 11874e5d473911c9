package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductEngage;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductEngageMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductEngageService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductEngageServiceImpl extends ServiceImpl<ApisPfpProductEngageMapper, ApisPfpProductEngage> implements ApisPfpProductEngageService {

}
