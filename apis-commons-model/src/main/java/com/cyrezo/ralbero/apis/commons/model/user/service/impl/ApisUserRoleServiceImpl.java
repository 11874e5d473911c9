package com.cyrezo.ralbero.apis.commons.model.user.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserRole;
import com.cyrezo.ralbero.apis.commons.model.user.mapper.ApisUserRoleMapper;
import com.cyrezo.ralbero.apis.commons.model.user.service.ApisUserRoleService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * 角色用户关联表
 * </p>
 *
 */
@Service
public class ApisUserRoleServiceImpl extends ServiceImpl<ApisUserRoleMapper, ApisUserRole> implements ApisUserRoleService {

}
