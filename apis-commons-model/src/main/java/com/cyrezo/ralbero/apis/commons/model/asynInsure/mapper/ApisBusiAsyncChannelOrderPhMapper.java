/*
 * MyBatis-Plus mapper for ApisBusiAsyncChannelOrderPh rows, adding nothing to the inherited
 * BaseMapper methods.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderPh;

public interface ApisBusiAsyncChannelOrderPhMapper extends BaseMapper<ApisBusiAsyncChannelOrderPh> {
}
