package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminGroups;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisAdminGroupsMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisAdminGroupsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 后管用户组表 服务实现类
 * </p>
 *
 */
@Service
public class ApisAdminGroupsServiceImpl extends ServiceImpl<ApisAdminGroupsMapper, ApisAdminGroups> implements IApisAdminGroupsService {

}
