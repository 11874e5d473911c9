/*
 * Serves channel user records through the inherited MyBatis-Plus methods and adds one lookup by
 * user code that runs a custom mapper query.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * APIS渠道方信息 服务实现类
 * </p>
 *

 */
@Service
public class ApisChannelUserServiceImpl extends ServiceImpl<ApisChannelUserMapper, ApisChannelUser> implements ApisChannelUserService {

    @Autowired
    private ApisChannelUserMapper apisChannelUserMapper;

    /**
     * Passes userCode to the mapper unchanged, with no blank check, and returns whatever row that
     * query maps.
     */
    @Override
    public ApisChannelUser getUserByUserCode(String userCode) {
        return apisChannelUserMapper.getByUserCode(userCode);
    }

}
