package com.cyrezo.ralbero.apis.commons.model.user.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserUser;
import com.cyrezo.ralbero.apis.commons.model.user.mapper.ApisUserUserMapper;
import com.cyrezo.ralbero.apis.commons.model.user.service.ApisUserUserService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * 用户表
 * </p>
 *
 */
@Service
public class ApisUserUserServiceImpl extends ServiceImpl<ApisUserUserMapper, ApisUserUser> implements ApisUserUserService {

}
