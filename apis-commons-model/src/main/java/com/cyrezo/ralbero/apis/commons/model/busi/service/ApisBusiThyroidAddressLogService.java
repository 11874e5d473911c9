package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidAddressLog;

/**
 * 请求地址交互表 服务类
 *
 */
public interface ApisBusiThyroidAddressLogService extends IService<ApisBusiThyroidAddressLog> {

}
