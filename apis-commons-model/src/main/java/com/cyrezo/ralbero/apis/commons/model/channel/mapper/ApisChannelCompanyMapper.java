package com.cyrezo.ralbero.apis.commons.model.channel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCompany;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisChannelCompanyMapper extends BaseMapper<ApisChannelCompany> {

}
