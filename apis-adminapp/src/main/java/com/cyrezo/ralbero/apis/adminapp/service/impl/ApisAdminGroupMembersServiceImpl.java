package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminGroupMembers;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisAdminGroupMembersMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisAdminGroupMembersService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 后管户组成员表 服务实现类
 * </p>
 *
 */
@Service
public class ApisAdminGroupMembersServiceImpl extends ServiceImpl<ApisAdminGroupMembersMapper, ApisAdminGroupMembers> implements IApisAdminGroupMembersService {

}
