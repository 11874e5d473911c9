package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;

/**
 * 邮件日志接口自动生成 Mapper 接口
 *
 */
public interface ApisBusiEmailSendLogMapper extends BaseMapper<ApisBusiEmailSendLog> {

}
