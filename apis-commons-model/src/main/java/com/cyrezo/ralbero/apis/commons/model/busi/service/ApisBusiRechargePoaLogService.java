package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRechargePoaLog;

/**
 * 支付模块回调日志 服务类
 *
 */
public interface ApisBusiRechargePoaLogService extends IService<ApisBusiRechargePoaLog> {

}
