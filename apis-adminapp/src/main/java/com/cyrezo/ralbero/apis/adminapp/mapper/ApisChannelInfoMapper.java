package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInfo;

/**
 * <p>
 * 渠道信息表 Mapper 接口
 * </p>
 */
public interface ApisChannelInfoMapper extends BaseMapper<ApisChannelInfo> {

}
