package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserRolePremsLinks;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisUserRolePremsLinksMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserRolePremsLinksService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisUserRolePremsLinksServiceImpl extends ServiceImpl<ApisUserRolePremsLinksMapper, ApisUserRolePremsLinks> implements IApisUserRolePremsLinksService {

}
