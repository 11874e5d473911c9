/*
 * Exposes channel info records through the inherited MyBatis-Plus service methods only, adding no
 * logic beyond being registered as a Spring service.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInfo;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelInfoMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelInfoService;

import org.springframework.stereotype.Service;

@Service
public class ApisChannelInfoServiceImpl extends ServiceImpl<ApisChannelInfoMapper, ApisChannelInfo> implements IApisChannelInfoService {

}
