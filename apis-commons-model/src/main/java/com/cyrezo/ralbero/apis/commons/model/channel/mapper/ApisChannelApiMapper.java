package com.cyrezo.ralbero.apis.commons.model.channel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelApi;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisChannelApiMapper extends BaseMapper<ApisChannelApi> {

}
