package com.cyrezo.ralbero.apis.commons.model.channel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelProduct;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisChannelProductMapper extends BaseMapper<ApisChannelProduct> {

}
