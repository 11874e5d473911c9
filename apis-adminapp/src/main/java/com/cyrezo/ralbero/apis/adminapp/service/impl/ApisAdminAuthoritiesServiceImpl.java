package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminAuthorities;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisAdminAuthoritiesMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisAdminAuthoritiesService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 后管权限配置表 服务实现类
 * </p>
 *
 */
@Service
public class ApisAdminAuthoritiesServiceImpl extends ServiceImpl<ApisAdminAuthoritiesMapper, ApisAdminAuthorities> implements IApisAdminAuthoritiesService {

}
