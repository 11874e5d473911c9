package com.cyrezo.ralbero.apis.commons.model.user.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserPerms;
import com.cyrezo.ralbero.apis.commons.model.user.mapper.ApisUserPermsMapper;
import com.cyrezo.ralbero.apis.commons.model.user.service.ApisUserPermsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class ApisUserPermsServiceImpl extends ServiceImpl<ApisUserPermsMapper, ApisUserPerms> implements ApisUserPermsService {

}
