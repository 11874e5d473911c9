package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserUserRoleLinks;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisUserUserRoleLinksMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserUserRoleLinksService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisUserUserRoleLinksServiceImpl extends ServiceImpl<ApisUserUserRoleLinksMapper, ApisUserUserRoleLinks> implements IApisUserUserRoleLinksService {

}
