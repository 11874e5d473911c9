/*
 * Gives pay log rows the inherited MyBatis-Plus CRUD calls and adds nothing else.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;

public interface ApisBusiPayLogMapper extends BaseMapper<ApisBusiPayLog> {
}
