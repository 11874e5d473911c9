package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectReqMsgLog;

/**
 * 请求日志头表 Mapper 接口
 *
 */
public interface ApisBusiCorrectReqMsgLogMapper extends BaseMapper<ApisBusiCorrectReqMsgLog> {

}
