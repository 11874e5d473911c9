package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProductSync;

/**
 * <p>
 * 渠道账户信息同步记录表 Mapper 接口
 * </p>
 */
public interface ApisChannelProductSyncMapper extends BaseMapper<ApisChannelProductSync> {

}
