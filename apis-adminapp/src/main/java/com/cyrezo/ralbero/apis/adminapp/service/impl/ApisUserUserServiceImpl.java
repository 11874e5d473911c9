package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserUser;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisUserUserMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserUserService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisUserUserServiceImpl extends ServiceImpl<ApisUserUserMapper, ApisUserUser> implements IApisUserUserService {

}
