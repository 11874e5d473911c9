package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAsyncOrderMqLog;

/**
 * 异步保单mq日志表 Mapper 接口
 *
 */
public interface ApisBusiAsyncOrderMqLogMapper extends BaseMapper<ApisBusiAsyncOrderMqLog> {

}
