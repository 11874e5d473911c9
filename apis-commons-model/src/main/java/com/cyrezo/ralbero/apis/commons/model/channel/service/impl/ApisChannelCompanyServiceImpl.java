package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCompany;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCompanyMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCompanyService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 渠道机构配置表 服务实现类
 * </p>
 *

 */
@Service
public class ApisChannelCompanyServiceImpl extends ServiceImpl<ApisChannelCompanyMapper, ApisChannelCompany> implements ApisChannelCompanyService {

}
