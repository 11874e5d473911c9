/*
 * Exposes the insured-type table through the inherited MyBatis-Plus generic service, registered
 * under the bean name ApisPfsInsuredTypeService so it is injected by that name; the class defines
 * no queries of its own.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsInsuredTypeMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfsInsuredTypeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 被保人类型表 服务实现类
 * </p>
 *
 */
@Service(value = "ApisPfsInsuredTypeService")
public class ApisPfsInsuredTypeServiceImpl extends ServiceImpl<ApisPfsInsuredTypeMapper, ApisPfsInsuredType> implements ApisPfsInsuredTypeService {

    @Autowired
    private ApisPfsInsuredTypeMapper apisPfsInsuredTypeMapper;
}
