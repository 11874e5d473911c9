package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProductHist;

/**
 * <p>
 * 渠道产品使用配置历史表 Mapper 接口
 * </p>
 */
public interface ApisChannelProductHistMapper extends BaseMapper<ApisChannelProductHist> {

}
