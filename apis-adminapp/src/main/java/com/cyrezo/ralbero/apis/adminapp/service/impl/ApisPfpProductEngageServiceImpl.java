package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductEngage;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductEngageMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductEngageService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 产品核保险种表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductEngageServiceImpl extends ServiceImpl<ApisPfpProductEngageMapper, ApisPfpProductEngage> implements IApisPfpProductEngageService {

}
