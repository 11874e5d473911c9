package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;

/**
 * <p>
 * 请求日志存根表 服务类
 * </p>
 *
 */
public interface ApisBusiReqmsgLogService extends IService<ApisBusiReqmsgLog> {

}
