package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAccessLog;

/**
 * <p>
 * API操作流水表 服务类
 * </p>
 *
 */
public interface ApisBusiAccessLogService extends IService<ApisBusiAccessLog> {

}
