package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAsyncOrderMqLog;

/**
 * <p>
 * 核心异步订单回调mq表 服务类
 * </p>
 *
 */
public interface ApisBusiAsyncOrderMqLogService extends IService<ApisBusiAsyncOrderMqLog> {

}
