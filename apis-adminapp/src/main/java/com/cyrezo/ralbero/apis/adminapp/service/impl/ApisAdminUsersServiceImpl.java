package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminUsers;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisAdminUsersMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisAdminUsersService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 后管用户表 服务实现类
 * </p>
 *
 */
@Service
public class ApisAdminUsersServiceImpl extends ServiceImpl<ApisAdminUsersMapper, ApisAdminUsers> implements IApisAdminUsersService {

}
