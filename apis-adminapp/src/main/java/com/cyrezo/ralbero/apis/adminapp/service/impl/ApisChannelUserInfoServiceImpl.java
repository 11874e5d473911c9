/*
 * Offers the stock MyBatis-Plus CRUD service over channel user info entities through its mapper
 * and adds no methods or state of its own.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUserInfo;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelUserInfoMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserInfoService;

import org.springframework.stereotype.Service;

@Service
public class ApisChannelUserInfoServiceImpl  extends ServiceImpl<ApisChannelUserInfoMapper, ApisChannelUserInfo>  implements IApisChannelUserInfoService {

}
