package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAccessLog;

/**
 * <p>
  *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiAccessLogMapper extends BaseMapper<ApisBusiAccessLog> {

}
