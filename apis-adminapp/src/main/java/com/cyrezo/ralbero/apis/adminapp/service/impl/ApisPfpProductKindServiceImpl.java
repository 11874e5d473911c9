package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductKind;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductKindMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductKindService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 险别表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductKindServiceImpl extends ServiceImpl<ApisPfpProductKindMapper, ApisPfpProductKind> implements IApisPfpProductKindService {

}
