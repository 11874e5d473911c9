package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserPerms;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisUserPermsMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserPermsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户权限相关表 服务实现类
 * </p>
 *
 */
@Service
public class ApisUserPermsServiceImpl extends ServiceImpl<ApisUserPermsMapper, ApisUserPerms> implements IApisUserPermsService {

}
