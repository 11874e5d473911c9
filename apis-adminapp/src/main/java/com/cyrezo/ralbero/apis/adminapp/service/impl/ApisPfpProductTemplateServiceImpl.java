package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplate;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductTemplateMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductTemplateService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 产品模板表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductTemplateServiceImpl extends ServiceImpl<ApisPfpProductTemplateMapper, ApisPfpProductTemplate> implements IApisPfpProductTemplateService {

}
