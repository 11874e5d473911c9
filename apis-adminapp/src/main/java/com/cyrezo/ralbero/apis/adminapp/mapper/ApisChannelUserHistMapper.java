package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUserHist;

/**
 * <p>
 * 渠道账户信息历史表 Mapper 接口
 * </p>
 */
public interface ApisChannelUserHistMapper extends BaseMapper<ApisChannelUserHist> {

}
