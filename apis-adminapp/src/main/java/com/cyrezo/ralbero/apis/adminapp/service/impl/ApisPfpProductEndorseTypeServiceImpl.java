package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductEndorseType;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductEndorseTypeMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductEndorseTypeService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 批单限制定义表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductEndorseTypeServiceImpl extends ServiceImpl<ApisPfpProductEndorseTypeMapper, ApisPfpProductEndorseType> implements IApisPfpProductEndorseTypeService {

}
