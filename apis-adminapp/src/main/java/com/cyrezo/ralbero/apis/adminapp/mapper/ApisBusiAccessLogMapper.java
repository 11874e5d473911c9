package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAccessLog;

/**
 * Mapper
 */
public interface ApisBusiAccessLogMapper extends BaseMapper<ApisBusiAccessLog> {
}
