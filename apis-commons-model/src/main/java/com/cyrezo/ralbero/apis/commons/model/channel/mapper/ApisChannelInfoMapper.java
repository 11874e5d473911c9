package com.cyrezo.ralbero.apis.commons.model.channel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInfo;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisChannelInfoMapper extends BaseMapper<ApisChannelInfo> {

}
