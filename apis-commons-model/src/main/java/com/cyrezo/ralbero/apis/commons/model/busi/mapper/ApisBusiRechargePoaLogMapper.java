package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRechargePoaLog;

/**
 * <p>
 * 充值POA日志表 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiRechargePoaLogMapper extends BaseMapper<ApisBusiRechargePoaLog> {

}
