package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminPersistentLogins;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisAdminPersistentLoginsMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisAdminPersistentLoginsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 后管登录用户token表 服务实现类
 * </p>
 *
 */
@Service
public class ApisAdminPersistentLoginsServiceImpl extends ServiceImpl<ApisAdminPersistentLoginsMapper, ApisAdminPersistentLogins> implements IApisAdminPersistentLoginsService {

}
