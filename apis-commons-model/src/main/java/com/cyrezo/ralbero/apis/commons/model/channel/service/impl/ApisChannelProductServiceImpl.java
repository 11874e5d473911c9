package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelProduct;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelProductMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelProductService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 实现类
 * </p>
 *
 */

@Service
public class ApisChannelProductServiceImpl extends ServiceImpl<ApisChannelProductMapper, ApisChannelProduct> implements ApisChannelProductService {

}
