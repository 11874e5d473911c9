package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelExchangeRate;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelExchangeRateMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelExchangeRateService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 渠道汇率换算表 服务实现类
 * </p>
 *

 */
@Service
public class ApisChannelExchangeRateServiceImpl extends ServiceImpl<ApisChannelExchangeRateMapper, ApisChannelExchangeRate> implements ApisChannelExchangeRateService {

}
