package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplateComponent;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductTemplateComponentMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductTemplateComponentService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 产品模板元素表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductTemplateComponentServiceImpl extends ServiceImpl<ApisPfpProductTemplateComponentMapper, ApisPfpProductTemplateComponent> implements IApisPfpProductTemplateComponentService {

}
