/*
 * Adds one lookup to the MyBatis-Plus CRUD that returns a single ApisBusiUwOrder by uwId.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;

import org.apache.ibatis.annotations.Param;

public interface ApisBusiUwOrderMapper extends BaseMapper<ApisBusiUwOrder> {

    /**
     * Returns null when no row matches.
     */
    ApisBusiUwOrder getByUwId(@Param(value = "uwId") String uwId);

}
