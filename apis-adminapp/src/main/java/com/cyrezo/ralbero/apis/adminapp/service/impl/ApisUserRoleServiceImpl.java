package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserRole;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisUserRoleMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserRoleService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisUserRoleServiceImpl extends ServiceImpl<ApisUserRoleMapper, ApisUserRole> implements IApisUserRoleService {

}
