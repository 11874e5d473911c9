package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminGroupAuthorities;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisAdminGroupAuthoritiesMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisAdminGroupAuthoritiesService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 后管户组资源授权表 服务实现类
 * </p>
 *
 */
@Service
public class ApisAdminGroupAuthoritiesServiceImpl extends ServiceImpl<ApisAdminGroupAuthoritiesMapper, ApisAdminGroupAuthorities> implements IApisAdminGroupAuthoritiesService {

}
