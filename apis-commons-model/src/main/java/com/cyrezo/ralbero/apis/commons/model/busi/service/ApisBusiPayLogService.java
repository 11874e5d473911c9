package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;

/**
 * <p>
 * 交费接口请求日志表 服务类
 * </p>
 *
 */
public interface ApisBusiPayLogService extends IService<ApisBusiPayLog> {

}
