package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectReqMsgLog;

/**
 * <p>
 * 保全信息推送日志表 服务类
 * </p>
 *
 */
public interface ApisBusiCorrectReqMsgLogService extends IService<ApisBusiCorrectReqMsgLog> {

}
