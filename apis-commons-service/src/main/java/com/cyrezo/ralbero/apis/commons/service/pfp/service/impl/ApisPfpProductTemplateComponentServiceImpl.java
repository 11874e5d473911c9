package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplateComponent;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductTemplateComponentMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductTemplateComponentService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductTemplateComponentServiceImpl extends ServiceImpl<ApisPfpProductTemplateComponentMapper, ApisPfpProductTemplateComponent> implements ApisPfpProductTemplateComponentService {

}
