package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAccessLog;

/**
 * <p>
 * 操作日志 服务类
 * </p>
 *
 */
public interface IApisBusiAccessLogService extends IService<ApisBusiAccessLog> {

}
