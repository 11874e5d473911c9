package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelApiHist;

/**
 * <p>
 * 渠道api使用配置历史表 Mapper 接口
 * </p>
 */
public interface ApisChannelApiHistMapper extends BaseMapper<ApisChannelApiHist> {

}
