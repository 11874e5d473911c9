package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplate;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductTemplateMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductTemplateService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductTemplateServiceImpl extends ServiceImpl<ApisPfpProductTemplateMapper, ApisPfpProductTemplate> implements ApisPfpProductTemplateService {

}
