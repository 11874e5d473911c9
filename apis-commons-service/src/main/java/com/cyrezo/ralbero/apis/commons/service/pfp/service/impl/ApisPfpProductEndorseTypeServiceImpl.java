package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductEndorseType;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductEndorseTypeMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductEndorseTypeService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductEndorseTypeServiceImpl extends ServiceImpl<ApisPfpProductEndorseTypeMapper, ApisPfpProductEndorseType> implements ApisPfpProductEndorseTypeService {

}
