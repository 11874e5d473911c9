package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiLitigationPushLog;

/**
 * <p>
  * 保全理赔诉讼信息推送日志 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiLitigationPushLogMapper extends BaseMapper<ApisBusiLitigationPushLog> {

}
