package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationReqLog;

/**
 * 实名认证请求记录 服务类
 */
public interface ApisBusiRealNameVerificationReqLogService extends IService<ApisBusiRealNameVerificationReqLog> {

}
