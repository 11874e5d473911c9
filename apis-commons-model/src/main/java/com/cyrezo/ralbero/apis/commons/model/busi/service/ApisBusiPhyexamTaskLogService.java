package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPhyexamTaskLog;

/**
 * 电子健康告知件任务回调 服务类
 *
 */
public interface ApisBusiPhyexamTaskLogService extends IService<ApisBusiPhyexamTaskLog> {

}
