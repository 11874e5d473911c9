package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAppLog;

/**
 * APP日志接口自动生成 Mapper 接口
 *
 */
public interface ApisBusiAppLogMapper extends BaseMapper<ApisBusiAppLog> {

}
