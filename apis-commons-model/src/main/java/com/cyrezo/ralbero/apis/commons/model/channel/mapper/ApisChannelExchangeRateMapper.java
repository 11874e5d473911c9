package com.cyrezo.ralbero.apis.commons.model.channel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelExchangeRate;

/**
 * <p>
 * Mapper 接口
 * </p>
 *
 */
public interface ApisChannelExchangeRateMapper extends BaseMapper<ApisChannelExchangeRate> {

}
