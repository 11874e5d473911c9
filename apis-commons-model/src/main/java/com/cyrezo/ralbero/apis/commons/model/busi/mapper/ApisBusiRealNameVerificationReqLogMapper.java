package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationReqLog;

/**
 * 实名效验日志表 Mapper 接口
 *
 */
public interface ApisBusiRealNameVerificationReqLogMapper extends BaseMapper<ApisBusiRealNameVerificationReqLog> {

}
