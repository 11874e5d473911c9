package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCodeHist;

/**
 * <p>
 * 渠道代码配置历史表 Mapper 接口
 * </p>
 */
public interface ApisChannelCodeHistMapper extends BaseMapper<ApisChannelCodeHist> {

}
