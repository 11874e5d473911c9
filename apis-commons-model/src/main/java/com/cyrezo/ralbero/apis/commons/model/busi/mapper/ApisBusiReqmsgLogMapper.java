/*
 * Adds a delete of request message log rows, filtered by policy number and log type, to the
 * MyBatis-Plus CRUD.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;

import org.apache.ibatis.annotations.Param;

public interface ApisBusiReqmsgLogMapper extends BaseMapper<ApisBusiReqmsgLog> {

    void deleteApisBusiReqmsgLog(@Param("policyNo") String policyNo, @Param("logType") String logType);

}
