package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductKind;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductKindMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductKindService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductKindServiceImpl extends ServiceImpl<ApisPfpProductKindMapper, ApisPfpProductKind> implements ApisPfpProductKindService {

}
