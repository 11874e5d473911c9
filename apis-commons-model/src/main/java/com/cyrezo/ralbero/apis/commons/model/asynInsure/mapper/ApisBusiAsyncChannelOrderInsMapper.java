package com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderIns;

/**
 * 渠道订单同步信息表 Mapper 接口
 */
public interface ApisBusiAsyncChannelOrderInsMapper extends BaseMapper<ApisBusiAsyncChannelOrderIns> {

}
