package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigsHist;

/**
 * <p>
 * 渠道配置历史表 Mapper 接口
 * </p>
 */
public interface ApisChannelConfigsHistMapper extends BaseMapper<ApisChannelConfigsHist> {

}
